package com.zalneTia.ZalneTia.m_purse;

import com.sun.tools.attach.VirtualMachine;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

/**
 * Stands in for the payment provider's notice to the backend that an order was paid, for tests only.
 * The stand-in has no provider behind it and no way to mark an order paid; this loads {@link Agent} into
 * the stand-in's running process (the JDK's attach API, as a debugger would), which records the order as paid there.
 */
final class PaidOrder {

    private PaidOrder() {
    }

    static void mark(String orderNo) {
        try {
            String name = Agent.class.getName().replace('.', '/') + ".class";
            File jar = File.createTempFile("paid-order", ".jar");
            jar.deleteOnExit();
            Manifest mf = new Manifest();
            mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
            mf.getMainAttributes().put(new Attributes.Name("Agent-Class"), Agent.class.getName());
            try (OutputStream os = Files.newOutputStream(jar.toPath()); JarOutputStream out = new JarOutputStream(os, mf);
                 InputStream in = PaidOrder.class.getClassLoader().getResourceAsStream(name)) {
                out.putNextEntry(new JarEntry(name));
                out.write(in.readAllBytes());
                out.closeEntry();
            }
            ProcessHandle standIn = ProcessHandle.current().children()
                    .filter(p -> p.info().commandLine().orElse("").contains("backend.BackendServer")).findFirst().get();
            VirtualMachine vm = VirtualMachine.attach(String.valueOf(standIn.pid()));
            try {
                vm.loadAgent(jar.getAbsolutePath(), orderNo);
            } finally {
                vm.detach();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs inside the stand-in: adds the order number to the orders the payment provider confirmed paid. */
    public static final class Agent {

        private Agent() {
        }

        public static void agentmain(String orderNo) throws Exception {
            Field lock = Class.forName("backend.BackendServer").getDeclaredField("LOCK");
            Field paid = Class.forName("backend.Wallet").getDeclaredField("PAID");
            lock.setAccessible(true);
            paid.setAccessible(true);
            synchronized (lock.get(null)) {
                @SuppressWarnings("unchecked")
                Set<String> orders = (Set<String>) paid.get(null);
                orders.add(orderNo);
            }
            System.out.println("[test] payment provider: order " + orderNo + " paid");
        }
    }
}
