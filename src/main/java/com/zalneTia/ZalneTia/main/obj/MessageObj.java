/*
 * Holds one entry of a message list: its display text, a count kept as a String rather than a
 * number, and an int image ID. The constructor sets all three, and each can be replaced through
 * its setter with no checks on the value.
 */
package com.zalneTia.ZalneTia.main.obj;

public class MessageObj {
    private String listText;
    private String MessageCount;
    private int MessageImageID;

    public MessageObj(String listText,String MessageCount,int MessageImageID){
        super();
        this.listText=listText;
        this.MessageCount=MessageCount;
        this.MessageImageID=MessageImageID;
    }

    public String getListText() {
        return listText;
    }

    public void setListText(String listText) {
        this.listText = listText;
    }

    public int getMessageImageID() {
        return MessageImageID;
    }

    public void setMessageImageID(int messageImageID) {
        MessageImageID = messageImageID;
    }

    public String getMessageCount() {
        return MessageCount;
    }

    public void setMessageCount(String messageCount) {
        MessageCount = messageCount;
    }
}
