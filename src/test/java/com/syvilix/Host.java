package com.syvilix;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

/** Starts the mod in the host stand-in, as the README's start does, and runs its commands. */
public final class Host {
    public static String start(Path gameDir) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        return capture(() -> Main.start(gameDir));
    }

    /** Runs the commands and returns what the host printed. */
    public static String run(String... commands) throws Exception {
        return capture(() -> {
            for (String command : commands) Main.command(command);
        });
    }

    /** Runs an empty command, which runs queued tasks, until the check holds or 5 s pass. */
    public static boolean await(java.util.function.BooleanSupplier check) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            run("");
            if (check.getAsBoolean()) return true;
        }
        return false;
    }

    private interface Action {
        void run() throws Exception;
    }

    private static String capture(Action action) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(old);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
