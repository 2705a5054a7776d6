// Stand-in for Minecraft's ServerData (host stub): the multiplayer server joined.
package net.minecraft.client.multiplayer;

public class ServerData {
    public enum Type { LAN, REALM, OTHER }

    public final String name;
    private final Type type;

    public ServerData(String name, Type type) { this.name = name; this.type = type; }

    public boolean isRealm() { return type == Type.REALM; }
}
