// Stand-in for Minecraft 1.20.1 + Forge 47 net.minecraft.world.entity.Entity: position, motion, fire and freeze ticks,
// persistent data and capabilities (gathered through AttachCapabilitiesEvent when the entity is made, as Forge does).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public class Entity implements ICapabilityProvider {
	protected final Level level;
	private final String name;
	private double x, y, z;
	private float yRot, xRot;
	private Vec3 deltaMovement = Vec3.ZERO;
	private int remainingFireTicks;
	private int ticksFrozen;
	private boolean shiftKeyDown;
	private final CompoundTag persistentData = new CompoundTag();
	private final List<ICapabilityProvider> capabilities = new ArrayList<>();
	// Minecraft's hurt cooldown ticks, under both names the mod writes; the stand-in keeps no hurt cooldown.
	public int invulnerableTime, f_19802_;

	public Entity(Level level, String name) {
		this.level = level;
		this.name = name;
		AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(this);
		MinecraftForge.EVENT_BUS.post(event);
		capabilities.addAll(event.getCapabilities().values());
	}

	public Level level() {
		return level;
	}

	public Level m_9236_() {
		return level();
	}

	public MinecraftServer getServer() {
		return level.getServer();
	}

	public MinecraftServer m_20194_() {
		return getServer();
	}

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() { return x; }
	public double m_20185_() { return getX(); }
	public double getY() { return y; }
	public double m_20186_() { return getY(); }
	public double getZ() { return z; }
	public double m_20189_() { return getZ(); }

	public Vec3 position() {
		return new Vec3(x, y, z);
	}

	public Vec3 m_20182_() {
		return position();
	}

	public BlockPos blockPosition() {
		return BlockPos.containing(x, y, z);
	}

	public BlockPos m_20183_() {
		return blockPosition();
	}

	public float getYRot() { return yRot; }
	public float m_146908_() { return getYRot(); }

	public void setYRot(float yRot) {
		this.yRot = yRot;
	}

	public Vec2 getRotationVector() {
		return new Vec2(xRot, yRot);
	}

	public Vec2 m_20155_() {
		return getRotationVector();
	}

	public Vec3 getLookAngle() {
		double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
		return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
	}

	public Vec3 m_20154_() {
		return getLookAngle();
	}

	/**
	 * Every entity here is 1.8 tall; Minecraft takes the height from each entity type's dimensions
	 * and current pose, 1.8 being a standing player.
	 */
	public float getBbHeight() { return 1.8f; }
	public float m_20206_() { return getBbHeight(); }

	public Vec3 getDeltaMovement() { return deltaMovement; }
	public Vec3 m_20184_() { return getDeltaMovement(); }

	public void setDeltaMovement(Vec3 motion) {
		this.deltaMovement = motion;
	}

	public void m_20256_(Vec3 motion) {
		setDeltaMovement(motion);
	}

	/**
	 * Only the longer burn is kept, as in Minecraft, but Minecraft also shortens a living entity's
	 * burn by its Fire Protection armour, which is ignored here.
	 */
	public void setSecondsOnFire(int seconds) {
		remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
	}

	public void m_20254_(int seconds) {
		setSecondsOnFire(seconds);
	}

	public int getRemainingFireTicks() {
		return remainingFireTicks;
	}

	public int getTicksRequiredToFreeze() { return 140; }
	public int m_146891_() { return getTicksRequiredToFreeze(); }
	public int getTicksFrozen() { return ticksFrozen; }

	public void setTicksFrozen(int ticks) {
		this.ticksFrozen = ticks;
	}

	public void m_146917_(int ticks) {
		setTicksFrozen(ticks);
	}

	public boolean isShiftKeyDown() { return shiftKeyDown; }
	public boolean m_6144_() { return isShiftKeyDown(); }

	public void setShiftKeyDown(boolean down) {
		this.shiftKeyDown = down;
	}

	public Component getName() {
		return Component.literal(name);
	}

	public Component m_7755_() {
		return getName();
	}

	public Component getDisplayName() {
		return getName();
	}

	public Component m_5446_() {
		return getDisplayName();
	}

	public boolean isAlive() { return true; }
	public boolean m_6084_() { return isAlive(); }

	public boolean hurt(DamageSource source, float amount) {
		return false;
	}

	public boolean m_6469_(DamageSource source, float amount) {
		return hurt(source, amount);
	}

	public Iterable<ItemStack> getArmorSlots() { return List.of(); }
	public Iterable<ItemStack> m_6168_() { return getArmorSlots(); }

	/**
	 * No listener hears the event here; it only adds a line to the level's record, where Minecraft
	 * would notify nearby game event listeners.
	 */
	public void gameEvent(GameEvent event) {
		level.record("game event " + event.name() + " by " + name);
	}

	public void m_146850_(GameEvent event) {
		gameEvent(event);
	}

	public CompoundTag getPersistentData() {
		return persistentData;
	}

	@Override
	public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
		for (ICapabilityProvider provider : capabilities) {
			LazyOptional<T> found = provider.getCapability(cap, side);
			if (found.isPresent())
				return found;
		}
		return LazyOptional.empty();
	}

	/**
	 * Fire only counts down here and never hurts; Minecraft deals fire damage every 20 ticks while
	 * burning and, out of powder snow, thaws living entities by 2 ticks per tick rather than 1.
	 */
	public void tick() {
		if (remainingFireTicks > 0)
			remainingFireTicks--;
		if (ticksFrozen > 0)
			ticksFrozen--;
	}
}
