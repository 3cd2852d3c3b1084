/*
 * Collects the fields of an OAuth token request, set one by one before DataWebService passes it to
 * authWithPassword or refreshToken. Fields left unset stay null, and with no getters they are read
 * only when the body is serialized.
 */
package es.solnobex.kidsitt.entities;

/**
 * Body of the OAuth token requests: the password grant or the refresh_token grant.
 */
public class RequestLogin {

    private String client_id;
    private String client_secret;
    private String grant_type;
    private String username;
    private String password;
    private String refresh_token;

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setClient_secret(String client_secret) {
        this.client_secret = client_secret;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    /**
     * The setter is named setUserName but fills username, which is the field name the body
     * carries.
     */
    public void setUserName(String username) {
        this.username = username;
    }
}
