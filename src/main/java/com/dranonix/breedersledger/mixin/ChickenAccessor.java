package com.dranonix.breedersledger.mixin;

import net.minecraft.world.entity.animal.chicken.Chicken;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * 访问鸡的下蛋计时器字段的 Mixin Accessor 接口
 *
 * 通过 @Accessor 注解自动生成 getEggTime() 方法的实现，
 * 无需手写反射代码。
 */
@Mixin(Chicken.class)
public interface ChickenAccessor {

    /**
     * 获取鸡距离下次产蛋还有多少个 tick
     *
     * 仅通过此接口只读获取计时器值。
     *
     * @return 距离下次下蛋的剩余 tick 数
     */
    @Accessor("eggTime")
    int getEggTime();
}
