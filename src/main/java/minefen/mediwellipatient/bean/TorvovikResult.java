package minefen.mediwellipatient.bean;

/**
 * The server's answer to a request; its JSON body says whether the request succeeded.
 */
public class TorvovikResult {
    private boolean success;

    public boolean isSuccessful() {
        return this.success;
    }
}
