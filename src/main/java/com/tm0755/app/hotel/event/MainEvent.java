/*
 * Carries one string payload, set at construction and read through getData.
 */
package com.tm0755.app.hotel.event;

public class MainEvent {
    String data;

    public MainEvent(String data){
        this.data=data;
    }

    public String getData(){
        return data;
    }
}
