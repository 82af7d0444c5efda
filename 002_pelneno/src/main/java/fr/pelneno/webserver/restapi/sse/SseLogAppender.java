/*
 * Log4j appender that forwards each formatted log event to Server-Sent Events clients through
 * SseLogManager. append runs on the logging thread and only formats the text and offers it to a
 * bounded queue, so a full queue drops the message instead of blocking the caller. A single daemon
 * thread, started in start(), takes messages from the queue and broadcasts them. stop() interrupts
 * that thread and closes the shared broadcaster; messages queued before start() wait until the
 * drainer runs.
 */
package fr.pelneno.webserver.restapi.sse;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.Layout;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.StringLayout;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginElement;
import org.apache.logging.log4j.core.config.plugins.PluginFactory;
import org.apache.logging.log4j.core.layout.PatternLayout;

@Plugin(name = "SseLog", category = "Core", elementType = "appender", printObject = true)
public class SseLogAppender extends AbstractAppender {

    /**
     * Caps the backlog between logging threads and the drainer; once 500 messages wait, new ones
     * are discarded.
     */
    private static final int MAX_QUEUE_SIZE = 500;

    private final BlockingQueue<String> queue = new ArrayBlockingQueue<>(MAX_QUEUE_SIZE);
    /**
     * Counts messages that append could not queue because the queue was full.
     */
    private final AtomicLong droppedCount = new AtomicLong(0);
    /**
     * One daemon thread keeps broadcasts in queue order and does not keep the JVM alive at exit.
     */
    private final ExecutorService drainer = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "sse-log-drainer");
        t.setDaemon(true);
        return t;
    });

    protected SseLogAppender(String name, Filter filter, Layout<? extends Serializable> layout) {
        // The true argument makes Log4j ignore exceptions thrown while appending rather than
        // rethrow them to the logging caller.
        super(name, filter, layout, true, Property.EMPTY_ARRAY);
    }

    @PluginFactory
    public static SseLogAppender createAppender(
            @PluginAttribute("name") String name,
            @PluginElement("Layout") Layout<? extends Serializable> layout,
            @PluginElement("Filter") Filter filter) {
        // Without a configured Layout, this falls back to Log4j's default pattern layout, so
        // append always has a layout to format with.
        if (layout == null) {
            layout = PatternLayout.createDefaultLayout();
        }
        return new SseLogAppender(name, filter, layout);
    }

    @Override
    public void start() {
        super.start();
        drainer.submit(() -> {
            // take blocks while the queue is empty; shutdownNow in stop interrupts it and ends the
            // loop.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    String message = queue.take();
                    SseLogManager.broadcast(message);
                } catch (InterruptedException e) {
                    // Restoring the interrupt flag makes the while test fail; without it the loop
                    // would call take again and never exit.
                    Thread.currentThread().interrupt();
                }
            }
        });
    }

    @Override
    public void stop() {
        // Interrupts the drainer, then closes the broadcaster shared by all SSE clients.
        drainer.shutdownNow();
        SseLogManager.shutdown();
        super.stop();
    }

    @Override
    public boolean stop(long timeout, TimeUnit timeUnit) {
        // Skips the drainer and broadcaster shutdown when stop() or an earlier call has already
        // done it.
        if (!drainer.isShutdown()) {
            drainer.shutdownNow();
            SseLogManager.shutdown();
        }
        return super.stop(timeout, timeUnit);
    }

    @Override
    public void append(LogEvent event) {
        // Decoded with the layout charset when known; trim drops the layout's trailing line
        // separator.
        Layout<? extends Serializable> layout = getLayout();
        Charset charset = layout instanceof StringLayout
                ? ((StringLayout) layout).getCharset() : Charset.defaultCharset();
        String message = new String(layout.toByteArray(event), charset).trim();
        // offer never blocks: with 500 messages already waiting it returns false, and the message
        // is lost.
        if (!queue.offer(message)) {
            droppedCount.incrementAndGet();
        }
    }
}
