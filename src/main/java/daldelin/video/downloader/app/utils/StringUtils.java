/*
 * Small static string helpers: empty checks, a prefix test for URL-like strings, a search URL
 * builder for twelve engines picked by index, and a file-extension lookup with a shared default.
 */
package daldelin.video.downloader.app.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtils {

    /**
     * Null counts as empty, so isNotEmpty(null) is false.
     */
    public static boolean isEmpty(String str) {
        return (str == null || str.isEmpty());
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isValidUrl(String url) {
        if (isEmpty(url)) {
            return false;
        }

        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("ftp://")
                || url.startsWith("file://")) {
            return true;
        }

        if ("about:blank".equals(url)) {
            return true;
        }

        return false;
    }

    /**
     * The query is form-encoded as UTF-8, so "a&b c" becomes "a%26b+c". A null query throws, and
     * any searchInt outside 0 to 11 falls back to Google.
     */
    public static String searchWeb(String query, int searchInt) throws UnsupportedEncodingException {
        query = URLEncoder.encode(query, "UTF-8");

        String url;

        // URLEncoder has already turned spaces into '+', so each replace below finds nothing to
        // change; "cat videos" reaches every case as "cat+videos".
        switch (searchInt) {
            case 0:
                //https://www.google.com/search?q=test
                url = "https://www.google.com/search?q=" + query.replace(" ", "+");
                break;
            case 1:
                //http://www.bing.com/search?q=test
                url = "http://www.bing.com/search?q=" + query.replace(" ", "+");
                break;
            case 2:
                //https://search.yahoo.com/search?p=test
                url = "https://search.yahoo.com/search?p=" + query.replace(" ", "+");
                break;
            case 3:
                //https://duckduckgo.com/?q=test
                url = "https://duckduckgo.com/?q=" + query.replace(" ", "+");
                break;
            case 4:
                //http://www.ask.com/web?q=test
                url = "http://www.ask.com/web?q=" + query.replace(" ", "+");
                break;
            case 5:
                //http://www.wow.com/search?s_it=search-thp&v_t=na&q=test
                url = "http://www.wow.com/search?s_it=search-thp&v_t=na&q=" + query.replace(" ", "+");
                break;
            case 6:
                //https://search.aol.com/aol/search?s_chn=prt_ticker-test-g&q=test
                url = "https://search.aol.com/aol/search?s_chn=prt_ticker-test-g&q=" + query.replace(" ", "+");
                break;
            case 7:
                //http://int.search.mywebsearch.com/mywebsearch/GGmain.jhtml?searchfor=test
                url = "http://int.search.mywebsearch.com/mywebsearch/GGmain.jhtml?searchfor=" + query.replace(" ", "+");
                break;
            case 8:
                //http://search.infospace.com/search/web?q=test
                url = "http://search.infospace.com/search/web?q=" + query.replace(" ", "+");
                break;
            case 9:
                //https://www.yandex.com/search/?text=test
                url = "https://www.yandex.com/search/?text=" + query.replace(" ", "+");
                break;
            case 10:
                //https://www.startpage.com/do/search?q=test
                url = "https://www.startpage.com/do/search?q=" + query.replace(" ", "+");
                break;
            case 11:
                url = "https://searx.me/?q=" + query.replace(" ", "+");
                break;
            default:
                url = "https://www.google.com/search?q=" + query.replace(" ", "+");
                break;
        }
        return url;
    }

    /**
     * Public and not final, so a change by any caller alters the default for every later
     * getExtension call. It has no leading dot.
     */
    public static String ext = "mp4";

    /**
     * Returns from the last dot on, dot included: "clip.final.webm" gives ".webm". With no dot, or
     * only one at index 0 as in ".hidden", the default ext is returned instead. A null name
     * throws.
     */
    public static String getExtension(String filename) {
        if (filename.lastIndexOf(".") > 0) {
            return filename.substring(filename.lastIndexOf("."));
        } else {
            return ext;
        }
    }

}
