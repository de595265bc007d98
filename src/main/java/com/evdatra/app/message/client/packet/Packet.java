package com.evdatra.app.message.client.packet;

/**
 * 客户端发出的一条消息，和 Message 同样编码
 */
public class Packet extends Message {
}
