package model;

/**
 * Connection details for the integration REST calls: the server address and the client
 * credentials that BaseWebService sends with each request. Transfer fills it from ENTEGRASYON.SERVER
 * with empty credentials.
 */
public class BaglantiBilgileri {
    private String host;
    private String clientId;
    private String clientSecret;

    public BaglantiBilgileri() {
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
