/*
 * Holds one packet's wire header fields and payload bytes, plus a priority that exists only
 * locally. The shorter constructors make a new request: they take the next id from a counter
 * shared by every packet in the process and set REQUEST_FLAG. The five-argument constructor
 * rebuilds a packet as read from the wire and leaves priority at 0. responsePacket builds the
 * default empty reply, which keeps the request's id so the sender can match it.
 */
package net.torvatec;

import java.util.concurrent.atomic.AtomicLong;

public class DEPacket {
	public final static byte REQUEST_FLAG = 0;
	public final static byte RESPONSE_FLAG = 1;
	
	/**
	 * Ids start at 0 and getAndIncrement is atomic, so packets made on different threads of one
	 * process never share an id.
	 */
	private final static AtomicLong nextPacketID = new AtomicLong();
	
	/* 
	 * opType			(1 byte)
	 * packetID			(8 bytes)
	 * responseFlag		(1 byte)
	 * payloadLength	(4 bytes)
	 * payload			(payloadLength bytes)
	 * 
	 * The priority is not sent: each packet class sets its own
	 */
	private byte opType;
	private long packetID;
	private byte responseFlag;
	private int payloadLength;
	private byte[] payload;
	/**
	 * Priority is not sent on the wire; in DEManager's queue a higher priority leaves first.
	 */
	private byte priority = 0;
	
	public DEPacket(byte opType, byte priority) {
		this(opType, priority, new byte[0]);
	}
	
	public DEPacket(byte opType, byte priority, byte[] payload) {
		this(opType, nextPacketID.getAndIncrement(), REQUEST_FLAG, payload.length, payload);
		this.priority = priority;
	}
	
	/**
	 * sendPacket writes the first payloadLength bytes of payload, so payloadLength must not exceed
	 * payload.length.
	 */
	public DEPacket(byte opType, long packetID, byte responseFlag, int payloadLength, byte[] payload) {
		this.opType = opType;
		this.packetID = packetID;
		this.responseFlag = responseFlag;
		this.payloadLength = payloadLength;
		this.payload = payload;
	}
	
	/**
	 * The default reply to a request: same opType, packetID and priority, an empty payload
	 */
	public static DEPacket responsePacket(DEPacket request) {
		// The response has an empty payload and copies the request's priority, so it queues
		// alongside the request's own kind.
		DEPacket response = new DEPacket(request.getOpType(), request.getPacketID(), RESPONSE_FLAG, 0, new byte[0]);
		response.setPriority(request.getPriority());
		return response;
	}
	
	public boolean isResponsePacket() {
		// Any flag byte other than 1 counts as a request, not only 0.
		return responseFlag == RESPONSE_FLAG;
	}

	/* Getters and Setters */
	public byte getOpType() {
		return opType;
	}

	public void setOpType(byte opType) {
		this.opType = opType;
	}

	public long getPacketID() {
		return packetID;
	}

	public void setPacketID(long packetID) {
		this.packetID = packetID;
	}

	public byte getResponseFlag() {
		return responseFlag;
	}

	public void setResponseFlag(byte responseFlag) {
		this.responseFlag = responseFlag;
	}

	public int getPayloadLength() {
		return payloadLength;
	}

	public void setPayloadLength(int payloadLength) {
		this.payloadLength = payloadLength;
	}

	public byte[] getPayload() {
		return payload;
	}

	public void setPayload(byte[] payload) {
		this.payload = payload;
	}

	public byte getPriority() {
		return priority;
	}

	public void setPriority(byte priority) {
		this.priority = priority;
	}
}
