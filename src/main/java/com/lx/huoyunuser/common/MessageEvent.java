/*
 * Carries one EventBus message: an int type that tells subscribers what happened, plus ten string
 * slots. All values are set once through the constructor and read through getters, and the class
 * has no setters. OrderFragment5 reads only the type and reloads its list for types 1 and 3.
 */
package com.lx.huoyunuser.common;

/**
 * EventBus 消息: messageType 区分类型, keyWord1..10 为携带的数据
 */
public class MessageEvent {

    /**
     * Subscribers branch on this number; what each value means is settled by the code that posts
     * and the code that subscribes.
     */
    private int messageType;
    private String keyWord1;
    private String keyWord2;
    private String keyWord3;
    private String keyWord4;
    private String keyWord5;
    private String keyWord6;
    private String keyWord7;
    private String keyWord8;
    private String keyWord9;
    private String keyWord10;

    /**
     * Every slot has to be passed, so a sender with fewer values supplies null for the rest, and
     * readers must expect null.
     */
    public MessageEvent(int messageType, String keyWord1, String keyWord2, String keyWord3, String keyWord4, String keyWord5, String keyWord6, String keyWord7, String keyWord8, String keyWord9, String keyWord10) {
        this.messageType = messageType;
        this.keyWord1 = keyWord1;
        this.keyWord2 = keyWord2;
        this.keyWord3 = keyWord3;
        this.keyWord4 = keyWord4;
        this.keyWord5 = keyWord5;
        this.keyWord6 = keyWord6;
        this.keyWord7 = keyWord7;
        this.keyWord8 = keyWord8;
        this.keyWord9 = keyWord9;
        this.keyWord10 = keyWord10;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getKeyWord1() {
        return keyWord1;
    }

    public String getKeyWord2() {
        return keyWord2;
    }

    public String getKeyWord3() {
        return keyWord3;
    }

    public String getKeyWord4() {
        return keyWord4;
    }

    public String getKeyWord5() {
        return keyWord5;
    }

    public String getKeyWord6() {
        return keyWord6;
    }

    public String getKeyWord7() {
        return keyWord7;
    }

    public String getKeyWord8() {
        return keyWord8;
    }

    public String getKeyWord9() {
        return keyWord9;
    }

    public String getKeyWord10() {
        return keyWord10;
    }
}
