/*
 * Integer codes that tag each custom attachment's packed JSON; SnapChatAttachment packs its data
 * under code 2.
 */
package com.app.bgm.ui.im.session.extension;

/**
 * 点对点自定义消息类型
 */
public interface CustomAttachmentType {

    int Guess = 1;
    int SnapChat = 2;
    int Sticker = 3;
    int RTS = 4;
    int RedPacket = 5;
    int OpenedRedPacket = 6;
    int CustomShareMsg = 7;

}
