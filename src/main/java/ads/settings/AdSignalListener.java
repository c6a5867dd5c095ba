/*
 * Two no-argument callbacks, onLoaded and onError.
 */
package ads.settings;

public interface AdSignalListener {
    void onLoaded();
    void onError();
}
