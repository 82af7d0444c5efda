/*
 * Static holder for one SseBroadcaster shared by all log-stream clients. register creates the
 * broadcaster lazily from the first client's Sse, counts clients and greets each new sink with a
 * "connected" event. broadcast sends plain data events and returns silently when no broadcaster
 * exists. When the count drops to zero, or shutdown is called, closeBroadcaster closes the
 * broadcaster and clears all three fields, so the next register starts fresh.
 */
package fr.pelneno.webserver.restapi.sse;

import jakarta.ws.rs.sse.Sse;
import jakarta.ws.rs.sse.SseBroadcaster;
import jakarta.ws.rs.sse.SseEventSink;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class SseLogManager {

    private static final AtomicReference<Sse> sse = new AtomicReference<>();
    private static final AtomicReference<SseBroadcaster> broadcaster = new AtomicReference<>();
    private static final AtomicInteger clientCount = new AtomicInteger(0);

    private SseLogManager() {
    }

    public static synchronized void register(SseEventSink sink, Sse sseInstance) {
        if (broadcaster.get() == null) {
            sse.set(sseInstance);
            SseBroadcaster newBroadcaster = sseInstance.newBroadcaster();
            broadcaster.set(newBroadcaster);
            newBroadcaster.onClose(closedSink -> {
                // For example, two clients register and both close: the count goes 2, 1, 0, and
                // the second close tears the broadcaster down.
                if (clientCount.decrementAndGet() <= 0) {
                    closeBroadcaster();
                }
            });
        }
        clientCount.incrementAndGet();
        broadcaster.get().register(sink);
        try {
            sink.send(sseInstance.newEventBuilder()
                    .name("connected")
                    .data("SSE connection established - waiting for logs...")
                    .build());
        } catch (Exception e) {
            log.error("Error sending initial connection event to SSE client", e);
        }
    }

    public static void broadcast(String message) {
        SseBroadcaster b = broadcaster.get();
        Sse s = sse.get();
        // Both references are null before the first register and after closeBroadcaster; messages
        // sent then are dropped.
        if (b == null || s == null) {
            return;
        }
        try {
            b.broadcast(s.newEventBuilder()
                    .data(message)
                    .build());
        } catch (Exception e) {
            log.error("Error broadcasting log message to SSE clients", e);
        }
    }

    public static void shutdown() {
        closeBroadcaster();
    }

    /**
     * Synchronized with register, so a client cannot be added while the broadcaster is being
     * closed and cleared.
     */
    private static synchronized void closeBroadcaster() {
        SseBroadcaster b = broadcaster.get();
        if (b != null) {
            try {
                b.close();
            } catch (Exception e) {
                log.error("Error closing SSE broadcaster", e);
            }
            broadcaster.set(null);
            sse.set(null);
            clientCount.set(0);
        }
    }
}
