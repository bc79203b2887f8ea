package com.zalneTia.ZalneTia.main.obj;

/**
 * Plain holder for a message list row; the count is kept as a String, so callers format or parse
 * it themselves.
 */
public class MessageObj {
    private String listText;
    private String MessageCount;
    private int MessageID;

    public MessageObj(String listText,String MessageCount,int MessageID){
        super();
        this.listText=listText;
        this.MessageCount=MessageCount;
        this.MessageID=MessageID;
    }

    public String getListText() {
        return listText;
    }

    public void setListText(String listText) {
        this.listText = listText;
    }

    public int getMessageID() {
        return MessageID;
    }

    public void setMessageID(int messageID) {
        MessageID = messageID;
    }

    public String getMessageCount() {
        return MessageCount;
    }

    public void setMessageCount(String messageCount) {
        MessageCount = messageCount;
    }
}
