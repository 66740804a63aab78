// Stand-in for Minecraft's GoalSelector: runs goals by priority (lower runs first); a running goal
// keeps lower-priority goals that need one of its flags from starting, and gives way to a
// higher-priority one that needs them.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GoalSelector {
    private record Entry(int priority, Goal goal) {}

    private final List<Entry> goals = new ArrayList<>();
    private final Set<Entry> running = new LinkedHashSet<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(Entry::priority));
    }

    public List<Goal> getRunningGoals() { return running.stream().map(Entry::goal).toList(); }

    public void tick() {
        running.removeIf(e -> {
            if (e.goal().canContinueToUse()) return false;
            e.goal().stop();
            return true;
        });
        for (Entry e : goals) {
            if (running.contains(e)) continue;
            boolean blocked = running.stream().anyMatch(r -> r.priority() <= e.priority() && shareFlags(r, e));
            if (blocked || !e.goal().canUse()) continue;
            running.removeIf(r -> {
                if (!shareFlags(r, e)) return false;
                r.goal().stop();
                return true;
            });
            e.goal().start();
            running.add(e);
        }
        for (Entry e : List.copyOf(running)) e.goal().tick();
    }

    private static boolean shareFlags(Entry a, Entry b) {
        return !Collections.disjoint(a.goal().getFlags(), b.goal().getFlags());
    }
}
