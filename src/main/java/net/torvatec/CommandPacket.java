/*
 * Serializes a command into a binary payload and parses it back. create writes the command id,
 * then the variable parameters as length-prefixed UTF-8 JSON. load reads that same layout from the
 * packet's payload into commandId and variableParams. Packets built by create already hold both
 * fields, so load is meant for packets made with the wire constructor.
 */
package net.torvatec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONObject;

import model.command.Command;

public class CommandPacket extends DEPacket {
	public final static byte OP_TYPE = 0x02;
	public final static byte PRIORITY = 100;
	
	private int commandId = -1;
	private JSONObject variableParams = null;
	
	public CommandPacket() {
		super(OP_TYPE, PRIORITY);
	}
	
	/**
	 * The base call here takes no priority, so it is set afterwards to give received command
	 * packets the same priority as those built by create.
	 */
	public CommandPacket(long packetID, byte responseFlag, int payloadLength, byte[] payload) {
		super(OP_TYPE, packetID, responseFlag, payloadLength, payload);
		this.setPriority(PRIORITY);
	}
	
	public static CommandPacket create(Command command) throws IOException {	
		/* 
		 * CommandId				(4 bytes)
		 * 
		 * sizeOfVariableParamsJSON (4 bytes)
		 * VariableParamsJSON (optional)	(bytes vary)
		 */
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);

		dos.writeInt(command.getId());
		
		JSONObject params = command.getVariableParameters();
		int paramsLength = 0;
		byte[] paramsBytes = null;
		// Null parameters are written as length 0 with no JSON after it. A command with id 7 and
		// no params gives an 8-byte payload; params {"a":1} add 7 JSON bytes, for 15.
		if(params != null) {
			paramsBytes = params.toString().getBytes(Charset.forName("UTF-8"));
			paramsLength = paramsBytes.length;
		}
		
		dos.writeInt(paramsLength);
		if(paramsLength > 0) {
			dos.write(paramsBytes, 0, paramsBytes.length);
		}
		
		byte[] payload = bos.toByteArray();
		
		// The decoded fields are set straight from the inputs, so the returned packet needs no
		// load call.
		CommandPacket packet = new CommandPacket();
		packet.setCommandId(command.getId());
		packet.setVariableParams(params);
		packet.setPayload(payload);
		packet.setPayloadLength(payload.length);
		return packet;
	}
	
	public void load() throws IOException {
		ByteArrayInputStream bin = new ByteArrayInputStream(this.getPayload());
		DataInputStream din = new DataInputStream(bin);
		
		this.commandId = din.readInt();
		
		int paramsLength = din.readInt();
		// available() counts the payload bytes not yet read, so a declared length longer than what
		// remains is rejected before the array is allocated.
		if(paramsLength > din.available()) {
			throw new IOException("Invalid params length: " + paramsLength);
		}
		// A length of zero leaves variableParams as it was, which is null for a freshly
		// constructed packet.
		if(paramsLength > 0) {
			byte[] paramsBytes = new byte[paramsLength];
			din.read(paramsBytes, 0, paramsLength);
			this.variableParams = new JSONObject(new String(paramsBytes, Charset.forName("UTF-8")));
		}
	}

	/* Getters and Setters */
	public int getCommandId() {
		return commandId;
	}

	public void setCommandId(int commandId) {
		this.commandId = commandId;
	}

	public JSONObject getVariableParams() {
		return variableParams;
	}

	public void setVariableParams(JSONObject variableParams) {
		this.variableParams = variableParams;
	}
}
