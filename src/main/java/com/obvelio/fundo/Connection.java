package com.obvelio.fundo;

/**
 * Entry point of the typed device requests: a RequestBuilder whose requests stay valid while the
 * given owner lives.
 */
public class Connection {
    public static RequestBuilder of(Object owner) {
        return newRequestBuilder(owner);
    }

    public static RequestBuilder newRequestBuilder(Object owner) {
        return new RequestBuilder(new Connection(), owner);
    }
}
