/*
 * Wraps one credential string, set at construction and returned unchanged by its getter.
 */
package com.obtara.common.service.credential;

public class PlayController {

    private String credential;

    public PlayController(String credential){
        this.credential = credential;
    }

    public String getCredential(){
        return this.credential;
    }

}
