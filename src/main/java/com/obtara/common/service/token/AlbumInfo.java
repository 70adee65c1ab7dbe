/*
 * Wraps one token string, set at construction and returned by its getter.
 */
package com.obtara.common.service.token;

public class AlbumInfo {

    private String token;

    public AlbumInfo(String token){
        this.token = token;
    }

    public String getToken(){
        return this.token;
    }
    
}
