/*
 * Encodes a request for an image by its string identifier. create writes the identifier as a
 * 4-byte length followed by its UTF-8 bytes, and load reads that layout back into imageIdentifier.
 * create sets the identifier directly, so load is needed only for packets built with the wire
 * constructor.
 */
package net.torvatec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public class ImageRequestPacket extends DEPacket {
	public final static byte OP_TYPE = 0x04;
	public final static byte PRIORITY = 0;
	
	private String imageIdentifier = null;
	
	public ImageRequestPacket() {
		super(OP_TYPE, PRIORITY);
	}
	
	public ImageRequestPacket(long packetID, byte responseFlag, int payloadLength, byte[] payload) {
		super(OP_TYPE, packetID, responseFlag, payloadLength, payload);
		this.setPriority(PRIORITY);
	}
	
	public static ImageRequestPacket create(String imageIdentifier) throws IOException {	
		/* 
		 * sizeOfIdentifierUtf8 	(4 bytes)
		 * IdentifierUtf8			(bytes vary)
		 */
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		
		// A null identifier fails here. The length counts UTF-8 bytes, not characters: "é" becomes
		// 2 bytes, giving a 6-byte payload.
		byte[] imageIdentifierBytes = imageIdentifier.getBytes(Charset.forName("UTF-8"));
		int imageIdentifierLength = imageIdentifierBytes.length;
		
		dos.writeInt(imageIdentifierLength);
		dos.write(imageIdentifierBytes, 0, imageIdentifierLength);
		byte[] payload = bos.toByteArray();
		
		ImageRequestPacket packet = new ImageRequestPacket();
		packet.setImageIdentifier(imageIdentifier);
		packet.setPayload(payload);
		packet.setPayloadLength(payload.length);
		return packet;
	}
	
	public void load() throws IOException {
		ByteArrayInputStream bin = new ByteArrayInputStream(this.getPayload());
		DataInputStream din = new DataInputStream(bin);
		
		int imageIdentifierLength = din.readInt();
		// Negative lengths and lengths beyond the unread bytes are both rejected. A length of zero
		// passes and decodes to an empty string.
		if(imageIdentifierLength < 0 || imageIdentifierLength > din.available()) {
			throw new IOException("Invalid identifier length: " + imageIdentifierLength);
		}
		byte[] imageIdentifierBytes = new byte[imageIdentifierLength];
		din.read(imageIdentifierBytes, 0, imageIdentifierLength);
		
		this.imageIdentifier = new String(imageIdentifierBytes, Charset.forName("UTF-8"));
	}
	
	/* Getters and Setters */
	public String getImageIdentifier() {
		return imageIdentifier;
	}

	public void setImageIdentifier(String imageIdentifier) {
		this.imageIdentifier = imageIdentifier;
	}
}
