// Stand-in for Minecraft's Entity: id, UUID, position, name, riding and NeoForge data attachments.
package net.minecraft.world.entity;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.event.entity.EntityMountEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import standin.Game;

public abstract class Entity {
    private static int nextId = 1;

    private final int id = nextId++;
    protected UUID uuid = UUID.randomUUID();
    private final Level level;
    private double x, y, z;
    private Component customName;
    private boolean shiftKeyDown;
    private Entity vehicle;
    private final Map<AttachmentType<?>, Object> attachments = new LinkedHashMap<>();

    protected Entity(Level level) { this.level = level; }

    public int getId() { return id; }

    public UUID getUUID() { return uuid; }

    public Level level() { return level; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 position() { return new Vec3(x, y, z); }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    /**
     * Every entity gets this same 0.9-wide, 0.9-tall box; Minecraft sizes it from the entity type.
     */
    public AABB getBoundingBox() { return new AABB(x - 0.45, y, z - 0.45, x + 0.45, y + 0.9, z + 0.45); }

    public double distanceToSqr(Entity other) { return position().distanceToSqr(other.position()); }

    /**
     * Without a custom name this gives the Java class name, not the entity type's name as in
     * Minecraft.
     */
    public Component getName() { return customName != null ? customName : Component.literal(getClass().getSimpleName()); }

    public boolean hasCustomName() { return customName != null; }

    public void setCustomName(Component name) { this.customName = name; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    public Entity getVehicle() { return vehicle; }

    /** Posts EntityMountEvent; a canceled event leaves this entity where it was. */
    public boolean startRiding(Entity vehicle) {
        if (Game.post(new EntityMountEvent(this, vehicle, level, true)).isCanceled()) return false;
        // Only the vehicle is set; Minecraft also checks riding is allowed and adds a passenger.
        this.vehicle = vehicle;
        return true;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.defaultValue());
    }

    public <T> T getData(Supplier<AttachmentType<T>> type) { return getData(type.get()); }

    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T value) { return (T) attachments.put(type, value); }

    public void tick() {}

    /** Writes the entity and each attachment through its MapCodec, under the attachment's id. */
    public JsonObject save() {
        JsonObject json = new JsonObject();
        json.addProperty("kind", Game.kindOf(this));
        json.addProperty("uuid", uuid.toString());
        json.addProperty("x", x);
        json.addProperty("y", y);
        json.addProperty("z", z);
        if (customName != null) json.addProperty("customName", customName.getString());
        JsonObject data = new JsonObject();
        attachments.forEach((type, value) -> data.add(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString(), encode(type, value)));
        json.add("attachments", data);
        return json;
    }

    public void load(JsonObject json) {
        uuid = UUID.fromString(json.get("uuid").getAsString());
        setPos(json.get("x").getAsDouble(), json.get("y").getAsDouble(), json.get("z").getAsDouble());
        if (json.has("customName")) customName = Component.literal(json.get("customName").getAsString());
        JsonObject data = json.getAsJsonObject("attachments");
        for (String key : data.keySet()) {
            // An unknown attachment id fails here; NeoForge logs and skips it.
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.getValue(Identifier.parse(key));
            attachments.put(type, type.serializer().decode(data.getAsJsonObject(key)));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> JsonObject encode(AttachmentType<T> type, Object value) {
        JsonObject obj = new JsonObject();
        type.serializer().encode((T) value, obj);
        return obj;
    }

    @Override
    public String toString() { return "#" + id + " " + getName().getString(); }
}
