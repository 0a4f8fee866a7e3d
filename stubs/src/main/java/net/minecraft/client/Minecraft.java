// Stand-in for Minecraft 1.20.1 net.minecraft.client.Minecraft (host; records instead of drawing).
// The loader calls start(assets, postToModBuses) once the mods are constructed: it posts the client set-up events
// (EntityRenderersEvent.RegisterLayerDefinitions, ModelEvent.RegisterAdditional), keeps what was registered and bakes
// the items' models.
// getInstance() exists before that (items build their client extensions in their constructors), with no assets yet.
package net.minecraft.client;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.registries.ForgeRegistries;

public class Minecraft {
	private static Minecraft instance;
	private ResourceManager resourceManager = new MultiPackResourceManager(PackType.CLIENT_RESOURCES, List.of());
	private final EntityModelSet entityModels = new EntityModelSet();
	private final TextureManager textureManager = new TextureManager();
	private final RenderBuffers renderBuffers = new RenderBuffers();
	private final ModelManager modelManager = new ModelManager();
	private final ItemRenderer itemRenderer = new ItemRenderer();
	private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();

	private Minecraft() {
	}

	public static synchronized Minecraft getInstance() {
		// Here the instance is created on the first call. Minecraft's own getInstance only returns
		// the instance set when the game object is constructed, so it gives null before then.
		if (instance == null)
			instance = new Minecraft();
		return instance;
	}

	public static Minecraft m_91087_() {
		return getInstance();
	}

	/** Client start: takes the assets, posts the client set-up events to the mod buses, bakes what they registered. */
	public static Minecraft start(ResourceManager assets, Consumer<Event> postToModBuses) {
		Minecraft minecraft = getInstance();
		minecraft.resourceManager = assets;
		ForgeHooksClient.clearLayerDefinitions();
		postToModBuses.accept(new EntityRenderersEvent.RegisterLayerDefinitions());
		minecraft.entityModels.onResourceManagerReload(assets);
		Set<ResourceLocation> models = new LinkedHashSet<>();
		postToModBuses.accept(new ModelEvent.RegisterAdditional(models));
		minecraft.modelManager.loadAdditional(assets, models);
		minecraft.modelManager.loadItemModels(assets, ForgeRegistries.ITEMS.getEntries().keySet());
		minecraft.renderBuffers.bufferSource().clearDrawn();
		return minecraft;
	}

	public EntityModelSet getEntityModels() {
		return entityModels;
	}

	public EntityModelSet m_167973_() {
		return getEntityModels();
	}

	public ResourceManager getResourceManager() {
		return resourceManager;
	}

	public ResourceManager m_91098_() {
		return getResourceManager();
	}

	public TextureManager getTextureManager() {
		return textureManager;
	}

	public TextureManager m_91097_() {
		return getTextureManager();
	}

	public RenderBuffers renderBuffers() {
		return renderBuffers;
	}

	public RenderBuffers m_91269_() {
		return renderBuffers();
	}

	public ItemRenderer getItemRenderer() {
		return itemRenderer;
	}

	public ItemRenderer m_91291_() {
		return getItemRenderer();
	}

	public ModelManager getModelManager() {
		return modelManager;
	}

	public ModelManager m_91304_() {
		return getModelManager();
	}

	public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
		return blockEntityRenderDispatcher;
	}

	public BlockEntityRenderDispatcher m_167982_() {
		return getBlockEntityRenderDispatcher();
	}

}
