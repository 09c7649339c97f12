package com.ur.dashboardserver;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the host program's dashboard server: a line server on the loopback address. Each line
 * goes to the first {@link DashBoardAction} that can handle it; its result is the reply line.
 * The port is the setting (system property) {@link #PORT_SETTING}, default {@link #DEFAULT_PORT}.
 */
public final class DashboardServer implements Closeable {

    public static final String PORT_SETTING = "ur.dashboard.port";
    public static final int DEFAULT_PORT = 29999;

    private final List<DashBoardAction> actions;
    private final ServerSocket serverSocket;

    public DashboardServer(Collection<? extends DashBoardAction> actions, int port) throws IOException {
        this.actions = new ArrayList<DashBoardAction>(actions);
        // Binding to the loopback address lets only programs on the same machine connect. The
        // robot's dashboard server, by contrast, is reached from other computers on the network.
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public static int configuredPort() {
        return Integer.getInteger(PORT_SETTING, DEFAULT_PORT);
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void start() {
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        serve(serverSocket.accept());
                    } catch (IOException e) {
                        // Closed.
                    }
                }
            }
        }, "dashboard server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private void serve(final Socket socket) {
        Thread connection = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                    String line;
                    // No greeting is written when a client connects, so the first line the client
                    // reads is the reply to its own first command. The robot's dashboard server,
                    // by contrast, sends a greeting line as soon as a connection opens.
                    while ((line = in.readLine()) != null) {
                        out.write(handle(line) + "\n");
                        out.flush();
                    }
                } catch (IOException e) {
                    // The client went away.
                } finally {
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }, "dashboard connection");
        connection.setDaemon(true);
        connection.start();
    }

    /**
     * The reply to one line.
     */
    public String handle(String line) {
        for (DashBoardAction action : actions) {
            if (action.canHandleMessage(line)) {
                try {
                    return action.execute(line);
                } catch (RuntimeException e) {
                    return "Failed to execute: " + line + " (" + e + ")";
                }
            }
        }
        return "Could not understand: '" + line + "'";
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }
}
