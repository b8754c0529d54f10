// Stand-in for the PDF view library's fit policy (com.github.barteksc:android-pdf-viewer is not
// served here).
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
