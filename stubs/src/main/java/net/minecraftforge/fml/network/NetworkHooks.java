// Stand-in for Forge 36 (not served here): opens a container on the server and its copy, with its screen, on the player's client.
package net.minecraftforge.fml.network;

import java.util.function.Consumer;

import net.minecraft.client.gui.ScreenManager;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.INamedContainerProvider;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public class NetworkHooks {

    public static void openGui(ServerPlayerEntity player, INamedContainerProvider provider, Consumer<PacketBuffer> extraDataWriter) {
        player.func_71053_j();
        int windowId = player.nextWindowId();
        Container container = provider.createMenu(windowId, player.field_71071_by, player);
        if (container == null) return;
        PacketBuffer extraData = new PacketBuffer();
        extraDataWriter.accept(extraData);
        player.openContainer = container;
        ITextComponent title = provider.func_145748_c_();
        player.receive("container+", title.getString());

        // What the client does with the open packet, in a world of its own.
        PlayerEntity clientPlayer = new PlayerEntity(new World(true), player.func_146103_bH());
        clientPlayer.openContainer = container.getType().create(windowId, clientPlayer.field_71071_by, extraData);
        Screen screen = ScreenManager.openScreen(clientPlayer.openContainer, clientPlayer.field_71071_by, title);
        if (screen != null) player.receive("screen", screen.getClass().getSimpleName() + " " + screen.getTitle().getString());
    }
}
