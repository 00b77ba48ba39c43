/*
 * Runs a background loop that takes packets from the manager's queue. Response packets are
 * reported to the listener as acknowledged. Other packets get a reply, built by the listener or
 * else a default response, sent through the manager. The loop checks shouldStop before each poll.
 */
package net

import java.util.concurrent.TimeUnit

import net.torvatec.DEPacket

class DEDispatcher(private val manager: DEManager, val verbose: Boolean = false) : Thread() {
    
    companion object {
        val DEFAULT_CHECK_TIMEOUT = 100L
    }
    
    var shouldStop = false
    
    var checkTimeout = DEFAULT_CHECK_TIMEOUT
    
    fun dispatchPacket() {
        // Waits up to checkTimeout milliseconds, and a null result means nothing arrived, so the
        // loop checks shouldStop again.
        val packet: DEPacket? = manager.packetQueue.poll(checkTimeout, TimeUnit.MILLISECONDS)
        if (packet != null) {
            if (packet.isResponsePacket()) {
                manager.onPacketEventListener?.onPacketAcknowledged(packet)
            } else {
                // The listener builds the reply; without one, a default response packet is sent.
                val responsePacket = manager.onPacketEventListener?.onPacketReceived(packet)
                        ?: DEPacket.responsePacket(packet)
                manager.sendPacket(responsePacket!!)
            }
        }
    }
    
    override fun run() {
        while (!shouldStop) {
            dispatchPacket()
        }
    }
}
