// Part of the server stand-in: reads a multipart/form-data body (Qiniu's form upload: token, key, file).
package com.app.bgm.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

class Multipart {

    static BgmServer.Req parse(BgmServer server, byte[] body, String contentType) {
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""))
                .getBytes(StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new LinkedHashMap<>();
        BgmServer.Req req = server.new Req(fields);
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] value = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                req.file = value;
            } else {
                fields.put(name, new String(value, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        return req;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
