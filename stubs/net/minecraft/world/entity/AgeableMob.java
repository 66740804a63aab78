// Stand-in for Minecraft's AgeableMob: age counts toward 0 each tick; negative is a baby.
package net.minecraft.world.entity;

import com.google.gson.JsonObject;

import net.minecraft.world.level.Level;

public abstract class AgeableMob extends Mob {
    private int age;

    protected AgeableMob(Level level, double maxHealth, double speed) { super(level, maxHealth, speed); }

    public int getAge() { return age; }

    public void setAge(int age) { this.age = age; }

    public boolean isBaby() { return age < 0; }

    @Override
    public void tick() {
        super.tick();
        if (age < 0) age++;
        else if (age > 0) age--;
    }

    @Override
    public JsonObject save() {
        JsonObject json = super.save();
        json.addProperty("age", age);
        return json;
    }

    @Override
    public void load(JsonObject json) {
        super.load(json);
        // A missing "age" key throws here; Minecraft reads a missing Age as 0.
        age = json.get("age").getAsInt();
    }
}
