// Replacement for the Kamen Rider Zeztz mod (kamen_rider_zeztz): written from this add-on's calls only.
package kamenriderzeztz.configuration;

import net.minecraftforge.common.ForgeConfigSpec;

public class ZeztzConfigConfiguration {
	public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
	public static final ForgeConfigSpec SPEC;
	public static final ForgeConfigSpec.ConfigValue<Boolean> QUICK_TRANSFORM;

	static {
		BUILDER.push("transform");
		QUICK_TRANSFORM = BUILDER.define("quick_transform", false);
		BUILDER.pop();
		SPEC = BUILDER.build();
	}
}
