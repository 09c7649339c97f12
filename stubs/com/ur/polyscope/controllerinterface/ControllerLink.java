package com.ur.polyscope.controllerinterface;

import com.ur.lang.react.Broadcaster;
import com.ur.log.logentry.robotmessage.RobotMessage;
import com.ur.log.logentry.robotmessage.RobotMessageConsumer;
import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.monitor.model.safety.SafetyStatus;
import com.ur.polyscope.controllerinterface.synchroneous.HMCInterface;
import com.ur.polyscope.controllerinterface.synchroneous.HMCResponse;
import com.ur.polyscope.viewfacade.monitor.SafetyModeChangeService;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.util.logging.Log;
import com.ur.view.constants.comm.RobotMessageType;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.constants.dev.TPType;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * Stand-in for the host program's controller connection: a TCP client to a controller on the host
 * and port settings {@link #HOST_SETTING} (default 127.0.0.1) and {@link #PORT_SETTING} (default
 * 30001). Scripts and requests go out as UTF-8 text lines; frames come in as
 * {@code int32 length (of type and payload), uint8 type, payload}, big-endian (README: frame layout).
 * Robot state packages go to the RobotStatePackageConsumer extensions by package type, robot messages
 * to the keyed RobotMessageConsumer extensions and then to the subscribers, messages to the
 * MessageConsumer extensions by message type, and an HMC reply to the oldest waiting request.
 */
@Singleton
public class ControllerLink implements ControllerInterface, HMCInterface {

    public static final String HOST_SETTING = "ur.controller.host";
    public static final String PORT_SETTING = "ur.controller.port";
    public static final String DEFAULT_HOST = "127.0.0.1";
    public static final int DEFAULT_PORT = 30001;

    public static final int FRAME_ROBOT_STATE = 16;
    public static final int FRAME_ROBOT_MESSAGE = 20;
    public static final int FRAME_HMC_REPLY = 25;
    public static final int FRAME_MESSAGE = 30;

    /** Host robot state packages; other package types go to the bundle's consumers. */
    public static final int PACKAGE_ROBOT_MODE_DATA = 0;
    public static final int PACKAGE_JOINT_DATA = 1;
    public static final int PACKAGE_CARTESIAN_INFO = 4;
    public static final int PACKAGE_ADDITIONAL_INFO = 30;

    private static final long HMC_TIMEOUT_MILLIS = 5000;
    private static volatile ControllerLink active;

    private final Provider<Set<RobotStatePackageConsumer>> packageConsumers;
    private final Provider<Map<RobotMessageType, RobotMessageConsumer>> robotMessageConsumers;
    private final Provider<Set<MessageConsumer>> messageConsumers;
    private final Streams streams;
    private final ConcurrentLinkedQueue<PendingReply> pendingReplies = new ConcurrentLinkedQueue<PendingReply>();

    private volatile Socket socket;
    private volatile boolean stateReceived;
    private volatile boolean running;

    @Inject
    ControllerLink(Provider<Set<RobotStatePackageConsumer>> packageConsumers,
            Provider<Map<RobotMessageType, RobotMessageConsumer>> robotMessageConsumers,
            Provider<Set<MessageConsumer>> messageConsumers, Streams streams) {
        this.packageConsumers = packageConsumers;
        this.robotMessageConsumers = robotMessageConsumers;
        this.messageConsumers = messageConsumers;
        this.streams = streams;
        active = this;
    }

    /** The link the static senders use, or null before one is made. */
    public static ControllerLink active() {
        return active;
    }

    /**
     * Connects in the background, and again whenever the connection is lost.
     */
    public void start() {
        running = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        readFrom(connect());
                    } catch (IOException e) {
                        // No controller, or the connection is lost.
                    }
                    disconnected();
                    pause(1000);
                }
            }
        }, "controller link");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        running = false;
        closeSocket();
    }

    private Socket connect() throws IOException {
        Socket connection = new Socket();
        connection.connect(new InetSocketAddress(System.getProperty(HOST_SETTING, DEFAULT_HOST),
                Integer.getInteger(PORT_SETTING, DEFAULT_PORT)), 1000);
        socket = connection;
        return connection;
    }

    private void readFrom(Socket connection) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(connection.getInputStream()));
        while (running) {
            int length = in.readInt();
            int type = in.readUnsignedByte();
            byte[] payload = new byte[length - 1];
            in.readFully(payload);
            handleFrame(type, payload);
        }
    }

    /**
     * Handles one incoming frame; a frame that fails is logged and dropped.
     */
    public void handleFrame(int type, byte[] payload) {
        try {
            switch (type) {
                case FRAME_ROBOT_STATE:
                    handleRobotState(payload);
                    break;
                case FRAME_ROBOT_MESSAGE:
                    handleRobotMessage(payload);
                    break;
                case FRAME_HMC_REPLY:
                    PendingReply pending = pendingReplies.poll();
                    if (pending != null) {
                        pending.complete(new HMCResponse(payload));
                    }
                    break;
                case FRAME_MESSAGE:
                    handleMessage(payload);
                    break;
                default:
                    Log.warning("Controller link: unknown frame type " + type);
            }
        } catch (IOException e) {
            Log.error("Controller link: bad frame of type " + type, e);
        } catch (RuntimeException e) {
            Log.error("Controller link: handling frame of type " + type + " failed", e);
        }
    }

    private void handleRobotState(byte[] payload) throws IOException {
        final RobotState previous = RobotState.getLatestRobotState();
        final RobotState state = previous.copy();
        Set<RobotStatePackageConsumer> consumers = packageConsumers.get();
        for (RobotStatePackageConsumer consumer : consumers) {
            consumer.initialize(state);
        }
        SafetyStatus safetyStatus = null;
        AdditionalInfo additionalInfo = null;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
        while (in.available() > 0) {
            int packageLength = in.readInt();
            int packageType = in.readUnsignedByte();
            byte[] body = new byte[packageLength - 5];
            in.readFully(body);
            DataInputStream bodyIn = new DataInputStream(new ByteArrayInputStream(body));
            if (packageType == PACKAGE_ROBOT_MODE_DATA) {
                state.robotMode = RobotMode.byId(bodyIn.readByte());
                state.masterSafetyState = SafetyMode.byId(bodyIn.readUnsignedByte());
                safetyStatus = new SafetyStatus(state.masterSafetyState, SafetyMode.byId(bodyIn.readUnsignedByte()));
                state.programRunning = bodyIn.readBoolean();
                state.reducedModeActive = bodyIn.readBoolean();
            } else if (packageType == PACKAGE_JOINT_DATA) {
                state.jointPositions = new JointPositionVector(bodyIn.readDouble(), bodyIn.readDouble(), bodyIn.readDouble(),
                        bodyIn.readDouble(), bodyIn.readDouble(), bodyIn.readDouble());
            } else if (packageType == PACKAGE_CARTESIAN_INFO) {
                state.tool = readPose(bodyIn);
                state.tcpOffset = readPose(bodyIn);
                state.hasReceivedPositionData = true;
            } else if (packageType == PACKAGE_ADDITIONAL_INFO) {
                additionalInfo = new AdditionalInfo(TPType.byId(bodyIn.readUnsignedByte()));
            } else {
                for (RobotStatePackageConsumer consumer : consumers) {
                    if (consumer.getPackageType().getId() == packageType) {
                        consumer.consume(new DataInputStream(new ByteArrayInputStream(body)), body.length);
                    }
                }
            }
        }
        RobotState.setLatestRobotState(state);
        stateReceived = true;

        fireRobotMode(previous.robotMode, state.robotMode);
        if (previous.masterSafetyState != state.masterSafetyState) {
            EventNotificationService.notify(SafetyModeChangeService.SafetyModeListener.class,
                    new NotificationStrategy<SafetyModeChangeService.SafetyModeListener>() {
                        @Override
                        public void notify(SafetyModeChangeService.SafetyModeListener listener) {
                            listener.safetyModeChanged(previous.masterSafetyState, state.masterSafetyState);
                        }
                    });
        }
        if (safetyStatus != null) {
            streams.safetyStatus.next(safetyStatus);
        }
        if (additionalInfo != null) {
            streams.additionalInfo.next(additionalInfo);
        }
        EventNotificationService.notify(RobotStateListener.class, new NotificationStrategy<RobotStateListener>() {
            @Override
            public void notify(RobotStateListener listener) {
                listener.updateRobotState(state);
            }
        });
    }

    private static Pose6d readPose(DataInputStream in) throws IOException {
        return new Pose6d(in.readDouble(), in.readDouble(), in.readDouble(), in.readDouble(), in.readDouble(), in.readDouble());
    }

    private void handleRobotMessage(byte[] payload) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
        RobotMessage message = new RobotMessage();
        message.type = RobotMessageType.byId(in.readUnsignedByte());
        RobotMessageConsumer consumer = robotMessageConsumers.get().get(message.type);
        if (consumer != null) {
            consumer.consume(message, in, payload.length - 1);
        }
        message.notifyAllSubscribers();
    }

    private void handleMessage(byte[] payload) throws IOException {
        int messageType = payload[0] & 0xff;
        for (MessageConsumer consumer : messageConsumers.get()) {
            if (consumer.getMessageType().getId() == messageType) {
                consumer.consume(new DataInputStream(new ByteArrayInputStream(payload, 1, payload.length - 1)), payload.length - 1);
            }
        }
    }

    private void fireRobotMode(final RobotMode oldMode, final RobotMode newMode) {
        if (oldMode == newMode) {
            return;
        }
        streams.robotMode.next(new com.ur.monitor.model.RobotMode(newMode));
        EventNotificationService.notify(RobotModeListener.class, new NotificationStrategy<RobotModeListener>() {
            @Override
            public void notify(RobotModeListener listener) {
                listener.modeChanged(oldMode, newMode);
            }
        });
    }

    private void disconnected() {
        boolean wasConnected = socket != null;
        closeSocket();
        stateReceived = false;
        PendingReply pending;
        while ((pending = pendingReplies.poll()) != null) {
            pending.complete(null);
        }
        if (wasConnected) {
            RobotState previous = RobotState.getLatestRobotState();
            RobotState state = previous.copy();
            state.robotMode = RobotMode.DISCONNECTED;
            RobotState.setLatestRobotState(state);
            fireRobotMode(previous.robotMode, state.robotMode);
        }
    }

    private void closeSocket() {
        Socket connection = socket;
        socket = null;
        if (connection != null) {
            try {
                connection.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public boolean isConnected() {
        Socket connection = socket;
        return connection != null && connection.isConnected() && !connection.isClosed();
    }

    @Override
    public boolean isControllerAvailable() {
        return isConnected() && stateReceived;
    }

    @Override
    public void runScript(String script) {
        sendLine(script);
    }

    /**
     * Sends a text to the controller, ended by a newline; dropped (and logged) when not connected.
     */
    public synchronized boolean sendLine(String text) {
        Socket connection = socket;
        if (connection == null) {
            Log.warning("Controller link: not connected, dropped: " + text.trim());
            return false;
        }
        try {
            OutputStream out = connection.getOutputStream();
            out.write((text.endsWith("\n") ? text : text + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (IOException e) {
            Log.error("Controller link: sending failed", e);
            closeSocket();
            return false;
        }
    }

    @Override
    public HMCResponse sendHMCMessageAndWait(String message) {
        PendingReply pending = new PendingReply();
        pendingReplies.add(pending);
        if (!sendLine(message)) {
            pendingReplies.remove(pending);
            return null;
        }
        HMCResponse response = pending.await(HMC_TIMEOUT_MILLIS);
        pendingReplies.remove(pending);
        return response;
    }

    /**
     * The host-fed model streams (SafetyStatus, RobotMode, AdditionalInfo), bound as sources.
     */
    public static final class Streams {
        public final Broadcaster<SafetyStatus> safetyStatus = new Broadcaster<SafetyStatus>();
        public final Broadcaster<com.ur.monitor.model.RobotMode> robotMode = new Broadcaster<com.ur.monitor.model.RobotMode>();
        public final Broadcaster<AdditionalInfo> additionalInfo = new Broadcaster<AdditionalInfo>();

        public Streams() {
            robotMode.next(new com.ur.monitor.model.RobotMode(RobotMode.NO_CONTROLLER));
        }
    }

    private static final class PendingReply {
        private final CountDownLatch done = new CountDownLatch(1);
        private volatile HMCResponse response;

        void complete(HMCResponse reply) {
            response = reply;
            done.countDown();
        }

        HMCResponse await(long millis) {
            try {
                done.await(millis, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return response;
        }
    }
}
