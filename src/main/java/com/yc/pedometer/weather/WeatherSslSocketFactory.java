package com.yc.pedometer.weather;

import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Socket factory of the "https" scheme of GetWeather's HTTP client: TLS with the system's trusted
 * certificates and host-name check.
 */
class WeatherSslSocketFactory {
    static SocketFactory getSocketFactory() {
        return SSLSocketFactory.getSocketFactory();
    }
}
