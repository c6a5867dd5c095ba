package app.ads;

import android.media.AudioManager;
import android.webkit.WebResourceResponse;

import java.io.InputStream;
import java.util.Map;

/**
 * PlatformCompat for API level 21 and up; each higher level extends the one below.
 */
class Api21Compat extends PlatformCompat
{
    Api21Compat()
    {
        super(null);
    }

    @Override
    public int getRingerMode(AudioManager audioManager)
    {
        return audioManager.getRingerMode();
    }

    // From level 21 on, WebResourceResponse takes the status code, reason phrase and headers.
    @Override
    public WebResourceResponse createResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase, Map responseHeaders, InputStream data)
    {
        return new WebResourceResponse(mimeType, encoding, statusCode, reasonPhrase, responseHeaders, data);
    }
}
