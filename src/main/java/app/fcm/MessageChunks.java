/*
 * A per-request store for packets of multi-packet responses, keyed by request id, holding packets
 * by number and the expected total.
 */
package app.fcm;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;

public class MessageChunks {

    public final Map<String, PartialMessage> messages = new ConcurrentHashMap<>();

    public static final class PartialMessage {

        public Map<Integer, String> packets;
        public int                  totalPackets;

        public PartialMessage() {
            packets = new ConcurrentHashMap<>();
        }
    }
}
