/*
 * Carries one string payload, set at construction and read through getData.
 */
package com.tm0755.app.hotel.event;

public class MusicEvent {
    String data;

    public MusicEvent(String data){
        this.data=data;
    }

    public String getData(){
        return data;
    }
}
