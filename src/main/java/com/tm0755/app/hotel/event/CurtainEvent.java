/*
 * Carries one string payload, set at construction and read through getData.
 */
package com.tm0755.app.hotel.event;

public class CurtainEvent {
    String data;

    public CurtainEvent(String data){
        this.data=data;
    }

    public String getData(){
        return data;
    }
}
