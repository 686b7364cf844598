// Stand-in for com.tonyodev.fetch2.Request of the Fetch download manager: a url to save into a file.
package com.tonyodev.fetch2;

import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
    final String url;
    final String file;
    final Map<String, String> headers = new LinkedHashMap<>();
    private Priority priority = Priority.NORMAL;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
    }

    public int getId() {
        return url.hashCode() * 31 + file.hashCode();
    }

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }
}
