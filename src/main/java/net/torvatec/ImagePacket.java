/*
 * Carries an image file as a binary payload. create copies a file's bytes after an 8-byte length,
 * and load writes those bytes back into a new temporary file that getImageFile then returns. A
 * length of zero marks an absent image: create writes it for a null file, and load turns it into
 * NotFoundException.
 */
package net.torvatec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImagePacket extends DEPacket {
	public final static byte OP_TYPE = 0x03;
	public final static byte PRIORITY = 0;
	
	private File imageFile = null;
	
	public ImagePacket() {
		super(OP_TYPE, PRIORITY);
	}
	
	public ImagePacket(byte[] payload) {
		super(OP_TYPE, PRIORITY, payload);
	}
	
	public ImagePacket(long packetID, byte responseFlag, int payloadLength, byte[] payload) {
		super(OP_TYPE, packetID, responseFlag, payloadLength, payload);
		this.setPriority(PRIORITY);
	}
	
	public static ImagePacket create(File imageFile) throws IOException {
		/* 
		 * sizeOfRawImage 	(8 bytes)
		 * rawImage			(file bytes)
		 */
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		
		// The file is copied one byte at a time after its length, so a 1000-byte file yields a
		// 1008-byte payload.
		if(imageFile != null) {
			FileInputStream fis = new FileInputStream(imageFile);
			dos.writeLong(imageFile.length());
			
			for(long i = 0; i < imageFile.length(); i++) {
				bos.write(fis.read());
			}
			fis.close();
		} else {
			dos.writeLong(0);
		}
		
		byte[] payload = bos.toByteArray();
		
		// imageFile is set to the source file itself, not to a copy of it.
		ImagePacket packet = new ImagePacket(payload);
		packet.setImageFile(imageFile);
		return packet;
	}
	
	public void load() throws IOException, NotFoundException {
		ByteArrayInputStream bin = new ByteArrayInputStream(this.getPayload());
		DataInputStream din = new DataInputStream(bin);
		
		long fileLength = din.readLong();
		if(fileLength > din.available()) {
			throw new IOException("Invalid image length: " + fileLength);
		}
		if(fileLength > 0) {
			// Each load creates a new temporary file with a .png suffix, whatever the bytes are.
			imageFile = File.createTempFile("image", ".png");
			FileOutputStream fos = new FileOutputStream(imageFile);
			
			// Reading from bin directly continues where readLong stopped, because DataInputStream
			// reads straight through to bin.
			for(long i = 0; i < fileLength; i++) {
				fos.write(bin.read());
			}
			fos.close();
		} else {
			throw new NotFoundException("The requested image can't be found");
		}
	}

	/* Getters and Setters */
	public File getImageFile() {
		return imageFile;
	}

	public void setImageFile(File imageFile) {
		this.imageFile = imageFile;
	}
	
	/**
	 * NotFoundException is unchecked, so the throws clause on load only documents it for callers.
	 */
	@SuppressWarnings("serial")
	public static class NotFoundException extends RuntimeException {

		public NotFoundException(String message) {
			super(message);
		}
		
	}
}
