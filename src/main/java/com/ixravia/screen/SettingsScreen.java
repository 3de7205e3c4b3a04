/*
 * A client settings screen with one toggle for the event particles, stored per player through
 * FileUtil under the event category. It reaches storage through the integrated server's
 * ServerPlayer, found by the local player's UUID. Without a single-player server it shows ON and
 * writes nothing. The value is loaded in init, written on every toggle and again on close, and
 * then the parent screen comes back.
 */
package com.ixravia.screen;

import com.ixravia.handlers.FileUtil;

import java.util.Optional;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

@Environment(EnvType.CLIENT)
public class SettingsScreen extends LegacyScreen {
	private static final String EVENT_CATEGORY = "event";
	private static final String PARTICLES_ENABLED_KEY = "particles";

	private static final int COL_OVERLAY = 0xB0000000;
	private static final int COL_PANEL_OUTER = 0xFF101010;
	private static final int COL_PANEL_BORDER = 0xFF2A2A2A;
	private static final int COL_PANEL_BG = 0xFF171717;
	private static final int COL_PANEL_INNER = 0xFF1E1E1E;
	private static final int COL_TITLE = 0xFFFFFFFF;
	private static final int COL_TEXT = 0xFFEFEFEF;
	private static final int COL_SUBTEXT = 0xFFBDBDBD;
	private static final int COL_DIVIDER = 0x30FFFFFF;

	private final Screen parent;

	private Button particlesButton;
	private Button doneButton;

	private boolean particlesEnabled = true;

	/**
	 * With a null parent, onClose passes null to setScreen, which closes the screen back to the
	 * game.
	 */
	public SettingsScreen() {
		this(null);
	}

	public SettingsScreen(Screen parent) {
		super(Component.literal("Event Settings"));
		this.parent = parent;
	}

	public static void open(Screen parent) {
		Minecraft client = Minecraft.getInstance();
		if (client == null) return;

		// Scheduled with client.execute so callers on other threads still open the screen on the
		// client thread.
		client.execute(() -> client.setScreen(new SettingsScreen(parent)));
	}

	@Override
	protected void init() {
		// Read again on every init, which also runs after a resize, so the label always reflects
		// the stored value.
		particlesEnabled = readParticlesEnabled();

		// The panel is capped at 520x250 and keeps at least 12 px of margin per side; in a
		// 400-wide window panelW is 376 and x is 12. render repeats this math, so both must change
		// together or the buttons drift off the panel.
		int panelW = Math.min(520, this.width - 24);
		int panelH = Math.min(250, this.height - 24);
		int x = (this.width - panelW) / 2;
		int y = (this.height - panelH) / 2;

		int rowY = y + 116;

		particlesButton = addRenderableWidget(
				Button.builder(getParticlesButtonText(), button -> {
					particlesEnabled = !particlesEnabled;
					writeParticlesEnabled(particlesEnabled);
					button.setMessage(getParticlesButtonText());
				}).bounds(x + panelW - 146, rowY - 2, 110, 20).build()
		);

		doneButton = addRenderableWidget(
				Button.builder(CommonComponents.GUI_DONE, button -> this.onClose()).bounds((this.width - 180) / 2, y + panelH - 38, 180, 20).build()
		);
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	@Override
	public void onClose() {
		writeParticlesEnabled(particlesEnabled);
		// The parent is restored directly instead of calling super.onClose, and super.onClose only
		// runs when no client is attached.
		if (this.minecraft != null) {
			this.minecraft.setScreen(parent);
			return;
		}

		super.onClose();
	}

	@Override
	public void renderBackground(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
		context.fill(0, 0, this.width, this.height, COL_OVERLAY);
	}

	@Override
	public void render(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
		renderBackground(context, mouseX, mouseY, deltaTicks);

		int panelW = Math.min(520, this.width - 24);
		int panelH = Math.min(250, this.height - 24);
		int x = (this.width - panelW) / 2;
		int y = (this.height - panelH) / 2;

		drawPanel(context, x, y, panelW, panelH);

		context.drawCenteredString(this.font, this.title, this.width / 2, y + 18, COL_TITLE);
		context.fill(x + 24, y + 42, x + panelW - 24, y + 43, COL_DIVIDER);

		int textX = x + 28;
		int contentW = panelW - 56;

		context.drawString(this.font, Component.literal("Bell Flower particles"), textX, y + 66, COL_TEXT);

		// The text wraps to 130 px less than the content width, leaving room for the toggle on the
		// right; lines are drawn 9 px apart.
		var lines = this.font.split(Component.literal("Controls the Bell Flower particles around the Happy Ghast while riding during the event. Default is ON."), contentW - 130);
		for (int i = 0; i < lines.size(); i++) {
			context.drawString(this.font, lines.get(i), textX, y + 84 + (i * 9), COL_SUBTEXT, false);
		}

		super.render(context, mouseX, mouseY, deltaTicks);
	}

	/**
	 * Four fills inset by 0, 2, 4 and 8 px, each painting over the last, leave stepped borders
	 * around the inner area.
	 */
	private void drawPanel(GuiGraphics context, int x, int y, int w, int h) {
		context.fill(x, y, x + w, y + h, COL_PANEL_OUTER);
		context.fill(x + 2, y + 2, x + w - 2, y + h - 2, COL_PANEL_BORDER);
		context.fill(x + 4, y + 4, x + w - 4, y + h - 4, COL_PANEL_BG);
		context.fill(x + 8, y + 8, x + w - 8, y + h - 8, COL_PANEL_INNER);
	}

	private Component getParticlesButtonText() {
		return Component.literal(particlesEnabled ? "ON" : "OFF");
	}

	private boolean readParticlesEnabled() {
		ServerPlayer serverPlayer = getServerPlayer();
		if (serverPlayer == null) return true;

		Optional<String> value = FileUtil.get(serverPlayer, EVENT_CATEGORY, PARTICLES_ENABLED_KEY);
		if (value.isEmpty()) {
			// On the first read the default is written out, so the key exists from then on.
			FileUtil.put(serverPlayer, EVENT_CATEGORY, PARTICLES_ENABLED_KEY, "true");
			return true;
		}

		// Values are trimmed and lowercased, so " OFF " reads as off; any value outside the five
		// off-words, including unknown text, counts as on. toLowerCase here uses the default
		// locale.
		String s = value.orElse("true").trim().toLowerCase();
		return !s.equals("false") && !s.equals("0") && !s.equals("off") && !s.equals("no") && !s.equals("nein");
	}

	private void writeParticlesEnabled(boolean enabled) {
		ServerPlayer serverPlayer = getServerPlayer();
		if (serverPlayer == null) return;

		FileUtil.put(serverPlayer, EVENT_CATEGORY, PARTICLES_ENABLED_KEY, enabled ? "true" : "false");
	}

	private ServerPlayer getServerPlayer() {
		if (this.minecraft == null || this.minecraft.player == null) return null;

		IntegratedServer singleplayerServer = this.minecraft.getSingleplayerServer();
		if (singleplayerServer == null) return null;

		UUID uuid = this.minecraft.player.getUUID();
		return singleplayerServer.getPlayerList().getPlayer(uuid);
	}
}
