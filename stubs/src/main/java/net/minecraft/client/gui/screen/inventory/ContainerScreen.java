// Stand-in for the Minecraft 1.16.5 client (not served here; nothing is drawn): the screen of a container.
package net.minecraft.client.gui.screen.inventory;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.util.text.ITextComponent;

public abstract class ContainerScreen<T extends Container> extends Screen {

    private final T container;
    /** xSize */
    protected int field_146999_f = 176;
    /** ySize */
    protected int field_147000_g = 166;
    /** guiLeft */
    protected int field_147003_i;
    /** guiTop */
    protected int field_147009_r;
    /** titleX */
    protected int field_238742_p_ = 8;
    /** titleY */
    protected int field_238743_q_ = 6;

    public ContainerScreen(T container, PlayerInventory playerInventory, ITextComponent title) {
        super(title);
        this.container = container;
    }

    public T getContainer() {
        return container;
    }

    /** drawGuiContainerBackgroundLayer */
    protected abstract void func_230450_a_(MatrixStack matrixStack, float partialTicks, int mouseX, int mouseY);

    /** drawGuiContainerForegroundLayer: the title and the player inventory's label. */
    protected void func_230451_b_(MatrixStack matrixStack, int mouseX, int mouseY) {
    }

    /** renderHoveredTooltip: the name of the item in the slot under the mouse. */
    protected void func_230459_a_(MatrixStack matrixStack, int mouseX, int mouseY) {
    }
}
