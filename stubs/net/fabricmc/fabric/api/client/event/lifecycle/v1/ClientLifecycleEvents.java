// Stand-in for Fabric API's ClientLifecycleEvents (host stub).
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

/**
 * Unlike Fabric API, no CLIENT_STARTED event here.
 */
public final class ClientLifecycleEvents {
    public static final Event<ClientStopping> CLIENT_STOPPING = new Event<>(all -> client -> all.forEach(l -> l.onClientStopping(client)));

    public interface ClientStopping {
        void onClientStopping(Minecraft client);
    }
}
