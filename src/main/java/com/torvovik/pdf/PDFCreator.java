/*
 * Renders raw lead samples with iText as a PDF of strip charts on a pink 5 mm grid with 1 mm gray
 * dots. Callers set up a PDFCreator through chained setters (sample bytes, sampling rate,
 * amplitude unit, lead count, chart speed, gain, header strings) and then call createPdf. On a
 * worker thread, createPdf decodes the bytes into per-lead integer lists with addPoint and then
 * draws pages with drawNewPage. Each page gets a header, frame and title, and drawData then fills
 * it with six one-lead rows or three three-lead blocks, each holding sampling*7 samples. The
 * shared startIndex cursor tracks how far drawing has got, and drawNewPage keeps adding pages
 * until the cursor reaches the end of the first lead's list.
 */
package com.torvovik.pdf;

import android.os.Handler;
import android.text.TextUtils;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;
import com.torvovik.device.TorvovikDevice;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PDFCreator {

    private Document document;
    private String path;
    private BaseFont baseFont;
    private float sampling;// 采样率
    private float adUnit;// 增益系数
    private int chartSpeed = 25;// 走纸速度 默认25mm/s一格为5个mm
    private int gain = 10; // 高度 默认10mm是1mv
    private byte[] data;
    private int passageNumber;// 导联数
    /**
     * Layout scale: every millimetre distance in the grid and the trace is multiplied by this, so
     * the 175 mm row width spans about 495.8 PDF units.
     */
    private float mm = 2.8333333f;// 1个mm的像素
    /**
     * Decoded samples, one list per lead; for one lead only the first list is filled, and its size
     * alone decides when drawing stops.
     */
    private ArrayList<Integer> pointArrayList = new ArrayList<>();
    private ArrayList<Integer> pointSecondArrayList = new ArrayList<>();
    private ArrayList<Integer> pointThirdArrayList = new ArrayList<>();
    /**
     * new Handler() binds to the Looper of the constructing thread, so this object must be built
     * on a thread that has one.
     */
    private Handler handler = new Handler();
    /**
     * Assigned by createPdf; the drawing methods read its direct content, so they only work inside
     * that run.
     */
    private PdfWriter pdfWriter;
    private String patientNamePrefix = "Patient name:";
    private String patientName;
    private String testTimePrefix = "Received:";
    private String title = "Strips";
    private long testTime;

    public PDFCreator(String path) {
        // Passes no font path, so BaseFont.createFont() supplies the default font.
        this(null, path);
    }

    public PDFCreator(String fontPath, String path) {
        // A null or empty path is rejected before the document or font is created.
        if (TextUtils.isEmpty(path))
            throw new IllegalArgumentException("pdfPath should be not null");
        this.path = path;
        // A4 is 595 by 842 units; the frame drawn later runs from x 36 to 559, keeping 36-unit
        // side margins.
        document = new Document(PageSize.A4);//A4页
        try {
            if (!TextUtils.isEmpty(fontPath))
                baseFont = BaseFont.createFont(fontPath, BaseFont.IDENTITY_H, false);
            else baseFont = BaseFont.createFont();
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Index of the first sample not yet drawn. Each grid call sets it to that call's endIndex, and
     * drawNewPage compares it with pointArrayList.size(); it starts at 0 and only grows.
     */
    private int startIndex;

    public PDFCreator setData(byte[] data, TorvovikDevice device) {
        // Takes sampling rate, amplitude unit and lead count from the device and keeps the default
        // 25 mm/s speed and 10 mm/mv gain.
        return setData(data,
                device.getSampling(),
                device.getADUnit(),
                device.getPassageNumbers());
    }

    public PDFCreator setData(byte[] data, TorvovikDevice device, int speed, int gain) {
        return setData(data,
                device.getSampling(),
                device.getADUnit(),
                device.getPassageNumbers(), speed, gain);
    }

    public PDFCreator setData(byte[] data, float sampling, float adUnit, int passageNumber) {
        return setData(data, sampling, adUnit, passageNumber, 25, 10);
    }

    public PDFCreator setData(byte[] data,
                              float sampling,// 采样率
                              float adUnit,// 增益系数
                              int passageNumber,// 导联数
                              int chartSpeed,// 走纸速度 默认25mm/s一格为5个mm
                              int gain) {// 高度 默认10mm是1mv
        // Only stores values: the array is kept by reference and read later by addPoint on the
        // worker thread. A passageNumber other than 1 or 3 decodes nothing and gives one page with
        // header and frame only.
        this.sampling = sampling;
        this.adUnit = adUnit;
        this.passageNumber = passageNumber;
        this.chartSpeed = chartSpeed;
        this.gain = gain;
        this.data = data;
        return this;
    }

    public PDFCreator setString(String patientNamePrefix,
                                String patientName,
                                String testTimePrefix,
                                long testTime) {
        // Replaces both header prefixes; the two-argument setString below keeps the defaults
        // "Patient name:" and "Received:".
        this.patientNamePrefix = patientNamePrefix;
        this.patientName = patientName;
        this.testTimePrefix = testTimePrefix;
        this.testTime = testTime;
        return this;
    }

    public PDFCreator setTitle(String title) {
        this.title = title;
        return this;
    }

    public PDFCreator setString(String patientName, long testTime) {
        // A patientName left null is concatenated into the header as the text "null".
        this.patientName = patientName;
        this.testTime = testTime;
        return this;
    }

    /**
     * Runs on a worker thread and reports back through handler, so onSuccess and onError run on
     * the thread that built this object. A font that could not be loaded, or data whose length is
     * not a multiple of 2 for one lead or 9 for three leads, fails with onError.
     */
    public void createPdf(final CreatePDFResult callback) {
        new Thread(new Runnable() {// 使用新的线程创建，以防卡顿
            @Override
            public void run() {
                // try-with-resources closes the stream after document.close() has written the PDF,
                // and also on failure; a path that cannot be opened throws an IOException and
                // reports onError.
                try (FileOutputStream fileOutputStream = new FileOutputStream(path)) {
                    // The writer must be attached before document.open(); drawNewPage later draws
                    // through its direct content.
                    pdfWriter = PdfWriter.getInstance(document, fileOutputStream);
                    document.open();
                    addPoint();// 把点转换成像素点
                    // Draws the first page and, through recursion, every later page.
                    drawNewPage();
                    document.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                } catch (DocumentException | RuntimeException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError();
                        }
                    });
                } catch (IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError();
                        }
                    });
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void drawNewPage() {
        PdfContentByte pdfContentByte = pdfWriter.getDirectContent();

        // Header rule across the full frame width at y 802; the patient and time text sit just
        // above it at 807.
        pdfContentByte.moveTo(36, 802);
        pdfContentByte.lineTo(559, 802);
        pdfContentByte.stroke();

        pdfContentByte.beginText();
        pdfContentByte.setFontAndSize(baseFont, 12);//设置字体和字体大小
        pdfContentByte.setTextRenderingMode(PdfContentByte.TEXT_RENDER_MODE_FILL);//填充字体
        pdfContentByte.showTextAligned(
                PdfContentByte.ALIGN_LEFT,
                patientNamePrefix + patientName, 38, 807, 0);//显示左对齐文本，在给定的坐标上
        // The received time starts at x 375 on the same baseline.
        pdfContentByte.showTextAligned(
                PdfContentByte.ALIGN_LEFT,
                testTimePrefix + getTime("yyyy/MM/dd HH:mm", testTime),
                375, 807, 0);//显示左对齐文本，在给定的坐标上
        pdfContentByte.endText();

        // Gray title band, 20 units tall, between the inner gutter edge at 46 and the right edge
        // at 559; rectangle() paints its background colour.
        Rectangle titleRectangle = new Rectangle(46, 775, 559, 795);
        titleRectangle.setBackgroundColor(new BaseColor(240, 240, 240));//设置背景色
        pdfContentByte.rectangle(titleRectangle);

        pdfContentByte.setColorStroke(new BaseColor(0, 0, 128));//画笔颜色
        pdfContentByte.setLineWidth(0.5);//画笔粗细
        // Navy outer frame from y 55 to 795. Its bottom lies below the lowest row, whose bottom is
        // near 90 for one lead and 132.5 for three.
        pdfContentByte.moveTo(36, 795);
        pdfContentByte.lineTo(36, 55);
        pdfContentByte.lineTo(559, 55);
        pdfContentByte.lineTo(559, 795);
        pdfContentByte.lineTo(36, 795);
        pdfContentByte.stroke();

        pdfContentByte.moveTo(46, 795);
        pdfContentByte.lineTo(46, 55);
        pdfContentByte.stroke();

        pdfContentByte.moveTo(46, 775);
        pdfContentByte.lineTo(559, 775);
        pdfContentByte.stroke();

        // Solid navy strip filling the 10-unit gutter between x 36 and 46.
        Rectangle sideRectangle = new Rectangle(36, 55, 46, 795);
        sideRectangle.setBackgroundColor(new BaseColor(0, 0, 128));//设置背景色
        pdfContentByte.rectangle(sideRectangle);


        pdfContentByte.beginText();
        pdfContentByte.setColorStroke(BaseColor.BLACK);
        pdfContentByte.setFontAndSize(baseFont, 12);//设置字体和字体大小
        pdfContentByte.setTextRenderingMode(PdfContentByte.TEXT_RENDER_MODE_FILL_STROKE);//填充并描边字体
        baseFont.getWidthPoint(title, 12);
        // Centred at half the page width, 297.5 on A4, inside the title band.
        pdfContentByte.showTextAligned(PdfContentByte.ALIGN_CENTER,
                title, document.getPageSize().getWidth() / 2f, 780, 0);//显示居中文本，在给定的坐标上
        pdfContentByte.endText();

        drawData();

        // Recursion ends once startIndex reaches the first lead's sample count. Example: sampling
        // 250 with one lead gives 1750 samples per row and 10500 per page, so 20000 samples fill
        // two pages.
        if (startIndex < pointArrayList.size()) {
            document.newPage();
            drawNewPage();
        }
    }

    private void drawData() {
        if (passageNumber == 1) {
            // Row pitch is 35 mm of grid plus 15 units, 114.17 units, so the tops fall at 760,
            // 645.8, 531.7, 417.5, 303.3 and 189.2.
            for (int i = 0; i < 6; i++) {
                float y = 760 - i * (mm * 35 + 15);
                // Each row takes sampling*7 samples from the cursor, i.e. seven seconds: 175 mm at
                // 25 mm/s, but only 70 mm at 10 mm/s. The cast truncates, so a rate of 250.5 gives
                // 1753-sample rows.
                drawSingleGrid(y, startIndex, (int) (startIndex + sampling * 7));
            }
        } else if (passageNumber == 3) {
            for (int i = 0; i < 3; i++) {
                // Three-lead blocks are 65 mm plus 30 units, 214.17 units, apart, with tops at
                // 745, 530.8 and 316.7.
                float y = 745 - i * (mm * 65 + 30);
                drawThreeGrid(y, startIndex, (int) (startIndex + sampling * 7));
            }
        }
    }

    private void drawThreeGrid(float y, int startIndex, int endIndex) {
        // Once the cursor has passed the data the method returns before drawing even the grid, so
        // trailing blocks on the last page stay blank.
        if (startIndex >= pointArrayList.size())
            return;
        // Clamps the last block so it can hold fewer than seven seconds.
        if (endIndex > pointArrayList.size())
            endIndex = pointArrayList.size();
        PdfContentByte pdfContentByte = pdfWriter.getDirectContent();

        pdfContentByte.setColorStroke(new BaseColor(240, 143, 143));
        for (int i = 0; i < 14; i++) {
            pdfContentByte.moveTo(50, y - mm * 5 * i);
            pdfContentByte.lineTo(50 + mm * (175), y - mm * 5 * i);
            pdfContentByte.stroke();
        }
        pdfContentByte.moveTo(50, y);
        pdfContentByte.lineTo(50, y - mm * 65);
        pdfContentByte.stroke();

        pdfContentByte.moveTo(50 + mm * 175, y);
        pdfContentByte.lineTo(50 + mm * 175, y - mm * 65);
        pdfContentByte.stroke();

        // Interior verticals at 5 to 170 mm start at y - 5 mm, leaving the label band open for
        // text; with the two borders they make 36 lines for 35 columns.
        for (int i = 0; i < 34; i++) {
            pdfContentByte.moveTo(50 + mm * 5 * (i + 1), y - mm * 5);
            pdfContentByte.lineTo(50 + mm * 5 * (i + 1), y - mm * 65);
            pdfContentByte.stroke();
        }


        pdfContentByte.setColorStroke(BaseColor.GRAY);
        pdfContentByte.setColorFill(BaseColor.GRAY);
        // Gray 1 mm dots at each point not on a 5 mm line, covering the 175 by 60 mm area below
        // the label band.
        for (int i = 0; i < 175; i++) {
            for (int j = 0; j < 60; j++) {
                if (i % 5 != 0 && j % 5 != 0) {
                    pdfContentByte.circle(50 + mm * i, y - mm * 5 - mm * j, 0.5);
                    pdfContentByte.fillStroke();
                }
            }
        }


        pdfContentByte.setColorStroke(BaseColor.BLACK);
        // The sum uses the first channel only, and the same average is passed for all three
        // traces.
        int total = 0;
        // 求整体绘制的平均值
        for (int i = startIndex; i < endIndex; i++) {
            total += pointArrayList.get(i);
        }
        float start = -1;
        float averageValue = (float) total / (endIndex - startIndex);
        // The first sample is pinned to the baseline, and start stores baseline minus its offset.
        // Each later point lands at baseline + (value - first)/adUnit*gain*mm, so the average
        // cancels. Example: first 1000, value 1200, adUnit 200, gain 10 gives 28.33 units above
        // the baseline.
        for (int i = startIndex, j = 0; i < endIndex; i++, j++) {// 默认25mm/s一格为5个mm
            if (i == startIndex) {
                start = y - mm * 15 - getY(pointArrayList.get(i), averageValue);
                pdfContentByte.moveTo(50, y - mm * 15);
            } else {
                // x advances j/sampling seconds times chartSpeed mm/s; at 250 and 25 mm/s the last
                // sample of a full row, j 1749, lands near 545.5, just inside the right border at
                // 545.8.
                pdfContentByte.lineTo(50 + j / sampling * chartSpeed * mm, start + getY(pointArrayList.get(i), averageValue));
            }
        }
        pdfContentByte.stroke();

        for (int i = startIndex, j = 0; i < endIndex; i++, j++) {// 默认25mm/s一格为5个mm
            if (i == startIndex) {
                // The second channel's baseline is y - 35 mm and the third's is y - 55 mm, each at
                // the middle of its 20 mm band.
                start = y - mm * 35 - getY(pointSecondArrayList.get(i), averageValue);
                pdfContentByte.moveTo(50, y - mm * 35);
            } else {
                pdfContentByte.lineTo(50 + j / sampling * chartSpeed * mm, start + getY(pointSecondArrayList.get(i), averageValue));
            }
        }
        pdfContentByte.stroke();

        for (int i = startIndex, j = 0; i < endIndex; i++, j++) {// 默认25mm/s一格为5个mm
            if (i == startIndex) {
                start = y - mm * 55 - getY(pointThirdArrayList.get(i), averageValue);
                pdfContentByte.moveTo(50, y - mm * 55);
            } else {
                pdfContentByte.lineTo(50 + j / sampling * chartSpeed * mm, start + getY(pointThirdArrayList.get(i), averageValue));
            }
        }
        pdfContentByte.stroke();
        // Advancing the shared cursor lets the next block and drawNewPage move on to later
        // samples.
        this.startIndex = endIndex;

        pdfContentByte.beginText();
        pdfContentByte.setTextRenderingMode(PdfContentByte.TEXT_RENDER_MODE_FILL);
        pdfContentByte.setFontAndSize(baseFont, 12);
        pdfContentByte.setColorFill(BaseColor.BLACK);
        pdfContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, getTime("MM-dd", testTime), 70, y - 12, 0);
        pdfContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, gain + " mm/mv,  " + chartSpeed + " mm/sec", 400, y - 12, 0);
        pdfContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Continue-", 150, y - 12, 0);
        // Channel labels sit 5 mm above each baseline.
        pdfContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "CH 1", 60, y - mm * 10, 0);
        pdfContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "CH 2", 60, y - mm * 30, 0);
        pdfContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "CH 3", 60, y - mm * 50, 0);
        pdfContentByte.endText();

    }

    private String getTime(String form, long time) {
        // format treats the long as epoch milliseconds in the default time zone and locale, so an
        // unset testTime of 0 prints the epoch instant.
        SimpleDateFormat sdf = new SimpleDateFormat(form);
        return sdf.format(time);

    }


    // 绘制单次数据记录
    private void drawSingleGrid(float y, int startIndex, int endIndex) {
        // Uses the same layout as drawThreeGrid but is 35 mm tall: a 5 mm label band over one 30
        // mm channel, with the baseline at y - 20 mm, the middle of that band.
        if (startIndex >= pointArrayList.size())
            return;
        if (endIndex > pointArrayList.size())
            endIndex = pointArrayList.size();
        PdfContentByte pdfContentByte = pdfWriter.getDirectContent();
        pdfContentByte.setColorStroke(new BaseColor(240, 143, 143));
        for (int i = 0; i < 8; i++) {
            pdfContentByte.moveTo(50, y - mm * 5 * i);
            pdfContentByte.lineTo(50 + mm * (175), y - mm * 5 * i);
            pdfContentByte.stroke();
        }
        pdfContentByte.moveTo(50, y);
        pdfContentByte.lineTo(50, y - mm * 35);
        pdfContentByte.stroke();

        pdfContentByte.moveTo(50 + mm * 175, y);
        pdfContentByte.lineTo(50 + mm * 175, y - mm * 35);
        pdfContentByte.stroke();


        for (int i = 0; i < 34; i++) {
            pdfContentByte.moveTo(50 + mm * 5 * (i + 1), y - mm * 5);
            pdfContentByte.lineTo(50 + mm * 5 * (i + 1), y - mm * 35);
            pdfContentByte.stroke();
        }

        pdfContentByte.setColorStroke(BaseColor.GRAY);
        pdfContentByte.setColorFill(BaseColor.GRAY);
        for (int i = 0; i < 175; i++) {
            // j stops at 29, so the dots fill exactly the 30 mm channel band.
            for (int j = 0; j < 30; j++) {
                if (i % 5 != 0 && j % 5 != 0) {
                    pdfContentByte.circle(50 + mm * i, y - mm * 5 - mm * j, 0.5);
                    pdfContentByte.fillStroke();
                }
            }
        }


        pdfContentByte.setColorStroke(BaseColor.BLACK);
        float start = -1;
        int total = 0;
        // 求整体绘制的平均值
        float average = 0;

        for (int i = startIndex; i < endIndex; i++) {
            total += pointArrayList.get(i);
        }
        average = (float) total / (endIndex - startIndex);
        for (int i = startIndex, j = 0; i < endIndex; i++, j++) {// 默认25mm/s一格为5个mm
            if (i == startIndex) {
                start = y - mm * 20 - getY(pointArrayList.get(i), average);
                pdfContentByte.moveTo(50, y - mm * 20);
            } else {
                pdfContentByte.lineTo(50 + j / sampling * chartSpeed * mm,
                        start + getY(pointArrayList.get(i), average));
            }
        }
        pdfContentByte.stroke();


        this.startIndex = endIndex;

        pdfContentByte.beginText();
        pdfContentByte.setTextRenderingMode(PdfContentByte.TEXT_RENDER_MODE_FILL);
        pdfContentByte.setFontAndSize(baseFont, 12);
        pdfContentByte.setColorFill(BaseColor.BLACK);
        pdfContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, getTime("MM-dd", testTime), 70, y - 12, 0);
        pdfContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Continue-", 150, y - 12, 0);
        pdfContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, gain + " mm/mv,  " + chartSpeed + " mm/sec", 400, y - 12, 0);
        pdfContentByte.endText();
    }

    // y = (value - average) / adUnit * gain * mm
    private float getY(int value, float average) {
        // Example: diff 200, adUnit 200, gain 10 gives 1 * 10 * 2.8333 = 28.33 pt.
        float diff = value - average;
        // A value below the average gives a negative offset, placing the point lower on the page.
        float out = (diff / adUnit) * gain * mm;
        return out;
    }

    // 把数据转化为坐标像素点
    private void addPoint() {
        if (passageNumber == 1) {// 如果是单导，每次要两个字节表示一个点
            // Stride 2 for one lead. Three leads use stride 9, and each frame holds three 3-byte
            // samples in channel order.
            for (int i = 0; i < data.length; i = i + 2) {
                pointArrayList.add(byteToint(data[i], data[i + 1]));
            }
        } else if (passageNumber == 3) {
            for (int i = 0; i < data.length; i = i + 9) {
                pointArrayList.add(byteToint(data[i], data[i + 1], data[i + 2]));
                pointSecondArrayList.add(byteToint(data[i + 3], data[i + 4], data[i + 5]));
                pointThirdArrayList.add(byteToint(data[i + 6], data[i + 7], data[i + 8]));
            }
        }
    }

    /**
     * A successful run posts onSuccess and a caught exception posts onError, both through handler.
     */
    public interface CreatePDFResult {
        void onSuccess();

        void onError();
    }

    public String getPath() {
        return path;
    }

    public PDFCreator setPath(String path) {
        // The path is read when the worker thread opens the stream, not here.
        this.path = path;
        return this;
    }

    public float getSampling() {
        return sampling;
    }

    public PDFCreator setSampling(float sampling) {
        // sampling sets both the samples per row (sampling*7) and the horizontal spacing of
        // points.
        this.sampling = sampling;
        return this;
    }

    public float getAdUnit() {
        return adUnit;
    }

    public PDFCreator setAdUnit(float adUnit) {
        this.adUnit = adUnit;
        return this;
    }

    public int getChartSpeed() {
        return chartSpeed;
    }

    public PDFCreator setChartSpeed(int chartSpeed) {
        // Scales x and the printed label only; row length stays sampling*7 samples.
        this.chartSpeed = chartSpeed;
        return this;
    }

    public int getGain() {
        return gain;
    }

    public PDFCreator setGain(int gain) {
        // Scales the vertical offset in getY and appears in the row label.
        this.gain = gain;
        return this;
    }

    public byte[] getData() {
        return data;
    }

    public PDFCreator setData(byte[] data) {
        this.data = data;
        return this;
    }

    public int getPassageNumber() {
        return passageNumber;
    }

    public PDFCreator setPassageNumber(int passageNumber) {
        // Decides both the decoding stride in addPoint and the layout in drawData.
        this.passageNumber = passageNumber;
        return this;
    }

    public String getPatientNamePrefix() {
        return patientNamePrefix;
    }

    public PDFCreator setPatientNamePrefix(String patientNamePrefix) {
        this.patientNamePrefix = patientNamePrefix;
        return this;
    }

    public String getPatientName() {
        return patientName;
    }

    public PDFCreator setPatientName(String patientName) {
        this.patientName = patientName;
        return this;
    }

    public String getTestTimePrefix() {
        return testTimePrefix;
    }

    public PDFCreator setTestTimePrefix(String testTimePrefix) {
        this.testTimePrefix = testTimePrefix;
        return this;
    }

    public long getTestTime() {
        return testTime;
    }

    public PDFCreator setTestTime(long testTime) {
        this.testTime = testTime;
        return this;
    }

    public String getTitle() {
        return title;
    }

    private int byteToint(byte low, byte high) {
        int output = 0;// 一个short的数据
        // Unsigned little-endian 16-bit: low 0x34 and high 0x12 give 0x1234 = 4660. Masking with
        // 0xff stops sign extension, so 0xff, 0xff gives 65535, not -1.
        int magic = (0xff & high) << 8;// 那8位放在后两位 & 是一个与运算 00000000 11111111 这是0xff
        output = magic + (0xff & low);
        return output;
    }

    private int byteToint(byte highest, byte hight, byte low) {
        int output = 0;
        // Unsigned big-endian 24-bit, from 0 to 16777215: 0x01, 0x00, 0x00 gives 65536.
        int magic = (0xff & highest) << 16;// & 是一个与运算 00000000 11111111 这是0xff
        int magic_hight = (0xff & hight) << 8;
        output = magic + magic_hight + (0xff & low);
        return output;
    }

}
