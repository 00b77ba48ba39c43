package net

import java.io.BufferedOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.IOException
import java.net.Socket
import java.util.concurrent.BlockingQueue
import java.util.concurrent.PriorityBlockingQueue
import kotlin.concurrent.thread

import net.torvatec.CommandPacket
import net.torvatec.DEPacket
import net.torvatec.ImagePacket
import net.torvatec.ImageRequestPacket
import net.torvatec.ServicePacket

/**
 * Carries DEPackets over one socket: a receiver thread puts each arriving packet in the packetQueue,
 * and a DEDispatcher hands them on to the onPacketEventListener
 * @property socket The connected socket to the other side
 */
class DEManager(private val socket: Socket) {
    
    interface OnPacketEventListener {
        /**
         * Called with each response packet the other side sends back
         */
        fun onPacketAcknowledged(packet: DEPacket)
        
        /**
         * Called with each request packet; returns the reply, or null for the default response packet
         */
        fun onPacketReceived(packet: DEPacket): DEPacket?
    }
    
    // The highest priority leaves first, within one priority the lower packetID
    val packetQueue: BlockingQueue<DEPacket> = PriorityBlockingQueue(11,
            compareByDescending<DEPacket> { it.priority }.thenBy { it.packetID })
    
    var onPacketEventListener: OnPacketEventListener? = null
    
    private val input = DataInputStream(socket.getInputStream())
    private val output = DataOutputStream(BufferedOutputStream(socket.getOutputStream()))
    private val dispatcher = DEDispatcher(this)
    /**
     * Not started here, so start() decides when packets begin to arrive.
     */
    private val receiver = thread(start = false) { receivePackets() }
    
    fun start() {
        receiver.start()
        dispatcher.start()
    }
    
    /**
     * Closing the socket ends the receiver's blocking read with an IOException. The receiver
     * thread is not joined.
     */
    fun stop() {
        dispatcher.shouldStop = true
        dispatcher.join()
        socket.close()
    }
    
    /**
     * Synchronized so the fields of packets sent from different threads never interleave on the
     * stream.
     */
    @Synchronized
    fun sendPacket(packet: DEPacket) {
        // The order and sizes here must match receivePackets: a 14-byte header (1 + 8 + 1 + 4),
        // then the payload.
        output.writeByte(packet.opType.toInt())
        output.writeLong(packet.packetID)
        output.writeByte(packet.responseFlag.toInt())
        output.writeInt(packet.payloadLength)
        output.write(packet.payload, 0, packet.payloadLength)
        // The output is buffered, so nothing reaches the socket without this flush.
        output.flush()
    }
    
    private fun receivePackets() {
        try {
            while (true) {
                val opType = input.readByte()
                val packetID = input.readLong()
                val responseFlag = input.readByte()
                val payloadLength = input.readInt()
                // readNBytes throws IllegalArgumentException on a negative length, and the
                // IOException catch below would not handle that.
                if (payloadLength < 0) throw IOException("Invalid payload length: $payloadLength")
                val payload = input.readNBytes(payloadLength)
                // readNBytes returns fewer bytes when the stream ends early, for example when the
                // header claims Int.MAX_VALUE.
                if (payload.size < payloadLength) throw EOFException()
                // The queue is unbounded, so put never blocks. An unknown opType is kept as a
                // plain DEPacket.
                packetQueue.put(when (opType) {
                    CommandPacket.OP_TYPE -> CommandPacket(packetID, responseFlag, payloadLength, payload)
                    ServicePacket.OP_TYPE -> ServicePacket(packetID, responseFlag, payloadLength, payload)
                    ImagePacket.OP_TYPE -> ImagePacket(packetID, responseFlag, payloadLength, payload)
                    ImageRequestPacket.OP_TYPE -> ImageRequestPacket(packetID, responseFlag, payloadLength, payload)
                    else -> DEPacket(opType, packetID, responseFlag, payloadLength, payload)
                })
            }
        } catch (e: IOException) {
            // The socket was closed on either side, or the header was bad: nothing more arrives
            socket.close()
        }
    }
}
