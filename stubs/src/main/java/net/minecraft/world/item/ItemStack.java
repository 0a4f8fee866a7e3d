// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.ItemStack: item, count and NBT tag (enchantments, custom
// name and damage are kept in the tag, as Minecraft does), under official and SRG names.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack((ItemLike) null);
	public static final ItemStack f_41583_ = EMPTY;

	private final Item item;
	private int count;
	private CompoundTag tag;

	public ItemStack(ItemLike item) {
		this(item, 1);
	}

	public ItemStack(ItemLike item, int count) {
		this.item = item == null ? null : item.asItem();
		this.count = count;
	}

	public static ItemStack of(CompoundTag saved) {
		Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(saved.getString("id")));
		ItemStack stack = new ItemStack(item, saved.contains("Count") ? saved.getInt("Count") : 1);
		if (saved.contains("tag"))
			stack.tag = saved.getCompound("tag").copy();
		return stack.isEmpty() ? EMPTY : stack;
	}

	public static ItemStack m_41712_(CompoundTag saved) {
		return of(saved);
	}

	public CompoundTag save(CompoundTag out) {
		ResourceLocation id = ForgeRegistries.ITEMS.getKey(getItem());
		out.putString("id", id == null ? "minecraft:air" : id.toString());
		// Writes Count as an int; Minecraft writes it as a byte.
		out.putInt("Count", count);
		if (tag != null)
			out.put("tag", tag.copy());
		return out;
	}

	public CompoundTag m_41739_(CompoundTag out) {
		return save(out);
	}

	public boolean isEmpty() {
		return this == EMPTY || item == null || item == Blocks.AIR.asItem() || count <= 0;
	}

	public boolean m_41619_() {
		return isEmpty();
	}

	public Item getItem() {
		return isEmpty() ? Blocks.AIR.asItem() : item;
	}

	public Item m_41720_() {
		return getItem();
	}

	public boolean is(Item other) {
		return getItem() == other;
	}

	public boolean is(TagKey<Item> key) {
		return key.contains(getItem());
	}

	public boolean m_204117_(TagKey<Item> key) {
		return is(key);
	}

	public int getCount() {
		return isEmpty() ? 0 : count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void m_41764_(int count) {
		setCount(count);
	}

	public void shrink(int amount) {
		count -= amount;
	}

	public void m_41774_(int amount) {
		shrink(amount);
	}

	public int getMaxStackSize() {
		return getItem().getMaxStackSize();
	}

	public ItemStack copy() {
		if (isEmpty())
			return EMPTY;
		ItemStack c = new ItemStack(item, count);
		c.tag = tag == null ? null : tag.copy();
		return c;
	}

	public ItemStack m_41777_() {
		return copy();
	}

	public CompoundTag getTag() {
		return tag;
	}

	public CompoundTag m_41783_() {
		return getTag();
	}

	public void setTag(CompoundTag tag) {
		this.tag = tag;
	}

	public CompoundTag getOrCreateTag() {
		if (tag == null)
			tag = new CompoundTag();
		return tag;
	}

	public CompoundTag m_41784_() {
		return getOrCreateTag();
	}

	public int getDamageValue() {
		return tag == null ? 0 : tag.getInt("Damage");
	}

	public void setDamageValue(int damage) {
		getOrCreateTag().putInt("Damage", Math.max(0, damage));
	}

	public void m_41721_(int damage) {
		setDamageValue(damage);
	}

	public ItemStack setHoverName(Component name) {
		CompoundTag display = getOrCreateTag().getCompound("display");
		// Stores the plain text, unlike Minecraft, which stores the name as JSON text.
		display.putString("Name", name.getString());
		tag.put("display", display);
		return this;
	}

	public boolean hasCustomHoverName() {
		return tag != null && tag.getCompound("display").contains("Name");
	}

	public Component getHoverName() {
		if (hasCustomHoverName())
			return Component.literal(tag.getCompound("display").getString("Name"));
		return Component.translatable(getItem().getDescriptionId());
	}

	public Component m_41786_() {
		return getHoverName();
	}

	// The hover name in square brackets, as Minecraft shows a stack in chat.
	public Component getDisplayName() {
		return Component.literal("[").append(getHoverName()).append(Component.literal("]"));
	}

	public void enchant(Enchantment enchantment, int level) {
		ListTag list = getOrCreateTag().getList("Enchantments");
		CompoundTag entry = new CompoundTag();
		entry.putString("id", enchantment.id());
		// Stored as an int; Minecraft stores lvl as a short.
		entry.putInt("lvl", level);
		list.add(entry);
		tag.put("Enchantments", list);
	}

	public void m_41663_(Enchantment enchantment, int level) {
		enchant(enchantment, level);
	}

	public int getEnchantmentLevel(Enchantment enchantment) {
		if (tag == null)
			return 0;
		for (Tag t : tag.getList("Enchantments"))
			if (t instanceof CompoundTag c && c.getString("id").equals(enchantment.id()))
				return c.getInt("lvl");
		return 0;
	}

	public boolean isEnchanted() {
		return tag != null && !tag.getList("Enchantments").isEmpty();
	}

	public boolean hasFoil() {
		// Asks no item; Minecraft asks the item's isFoil, which defaults to isEnchanted.
		return isEnchanted();
	}

	public boolean m_41790_() {
		return hasFoil();
	}

	public void inventoryTick(Level level, Entity entity, int slot, boolean selected) {
		if (!isEmpty())
			getItem().m_6883_(this, level, entity, slot, selected);
	}

	@Override
	public String toString() {
		return isEmpty() ? "empty" : count + " " + getItem() + (tag == null ? "" : " " + tag);
	}
}
