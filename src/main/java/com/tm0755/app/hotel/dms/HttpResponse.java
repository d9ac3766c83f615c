package com.tm0755.app.hotel.dms;

/**
 * Status and body of one HttpRequest; toString() gives the body.
 */
public class HttpResponse {

    private final int statusCode;
    private final String body;

    /**
     * Package-private, so only code in this package, such as HttpRequest, creates responses.
     */
    HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        // Returns the body alone, so string concatenation or logging shows the raw body without
        // the status.
        return body;
    }
}
