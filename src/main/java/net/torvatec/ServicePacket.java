/*
 * Encodes a service message as a type string plus an optional JSON body. create writes each as a
 * length-prefixed UTF-8 block, type first, and load reads them back in the same order into type
 * and body. A body length of zero means no body, while the type block is always present.
 */
package net.torvatec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONObject;

public class ServicePacket extends DEPacket {
	public final static byte OP_TYPE = 0x01;
	public final static byte PRIORITY = 80;
	
	private String type = null;
	private JSONObject body = null;
	
	public ServicePacket() {
		super(OP_TYPE, PRIORITY);
	}
	
	/**
	 * The base call takes no priority, so it is set afterwards to match packets built by create.
	 */
	public ServicePacket(long packetID, byte responseFlag, int payloadLength, byte[] payload) {
		super(OP_TYPE, packetID, responseFlag, payloadLength, payload);
		this.setPriority(PRIORITY);
	}
	
	public static ServicePacket create(String type, JSONObject body) throws IOException {	
		/* 
		 * sizeOfServiceUtf8 	(4 bytes)
		 * ServiceUtf8			(bytes vary)
		 * 
		 * sizeOfParamsJSON (4 bytes)
		 * ParamsJSON (optional)	(bytes vary)
		 */
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		
		// type must be non-null here, and its length is counted in UTF-8 bytes rather than
		// characters.
		byte[] typeBytes = type.getBytes(Charset.forName("UTF-8"));
		int typeLength = typeBytes.length;
		
		dos.writeInt(typeLength);
		dos.write(typeBytes, 0, typeLength);
		
		// A null body is written as length 0, so type "ping" with no body gives a 12-byte payload:
		// 4 + 4 + 4.
		int bodyLength = 0;
		byte[] bodyBytes = null;
		if(body != null) {
			bodyBytes = body.toString().getBytes(Charset.forName("UTF-8"));
			bodyLength = bodyBytes.length;
		}
		dos.writeInt(bodyLength);
		if(bodyLength > 0) {
			dos.write(bodyBytes, 0, bodyBytes.length);
		}
		
		byte[] payload = bos.toByteArray();
		
		ServicePacket packet = new ServicePacket();
		packet.setType(type);
		packet.setBody(body);
		packet.setPayload(payload);
		packet.setPayloadLength(payload.length);
		return packet;
	}
	
	public void load() throws IOException {
		ByteArrayInputStream bin = new ByteArrayInputStream(this.getPayload());
		DataInputStream din = new DataInputStream(bin);
		
		int typeLength = din.readInt();
		// Each check measures against the bytes still unread, so the body length is compared only
		// with what follows the type block.
		if(typeLength < 0 || typeLength > din.available()) {
			throw new IOException("Invalid type length: " + typeLength);
		}
		byte[] typeBytes = new byte[typeLength];
		din.read(typeBytes, 0, typeLength);
		this.type = new String(typeBytes, Charset.forName("UTF-8"));
		
		int bodyLength = din.readInt();
		if(bodyLength > din.available()) {
			throw new IOException("Invalid body length: " + bodyLength);
		}
		// With no body, the body field keeps its previous value rather than being cleared.
		if(bodyLength > 0) {
			byte[] bodyBytes = new byte[bodyLength];
			din.read(bodyBytes, 0, bodyLength);
			this.body = new JSONObject(new String(bodyBytes, Charset.forName("UTF-8")));
		}
	}
	
	/* Getters and Setters */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public JSONObject getBody() {
		return body;
	}

	public void setBody(JSONObject body) {
		this.body = body;
	}
}
