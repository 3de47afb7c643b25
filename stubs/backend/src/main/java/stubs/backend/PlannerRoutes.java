/*
 * Part of the backend stand-in (see Backend): the wedding planner. Teams (events) with their
 * members and referral codes, task categories and tasks, user names. State lives in memory.
 */
package stubs.backend;

import static stubs.backend.Backend.error;
import static stubs.backend.Backend.map;
import static stubs.backend.Backend.ok;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class PlannerRoutes {
    static final String[] DEFAULT_CATEGORIES = {"Venue", "Catering", "Decoration", "Photography", "Invitations"};
    static final int PAGE_SIZE = 10;
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    static final DateTimeFormatter ADDED_AT = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    final Backend b;
    public final Map<Integer, Map<String, Object>> teams = new LinkedHashMap<>();
    public final Map<Integer, List<Map<String, Object>>> members = new LinkedHashMap<>();
    public final Map<Integer, Map<String, Object>> categories = new LinkedHashMap<>();
    public final Map<Integer, Map<String, Object>> tasks = new LinkedHashMap<>();
    /** User names by access token. */
    public final Map<String, String> userNames = new LinkedHashMap<>();

    private PlannerRoutes(Backend b) {
        this.b = b;
    }

    static PlannerRoutes register(Backend b) {
        PlannerRoutes p = new PlannerRoutes(b);
        b.on("GET", "user/name/", r -> ok(map("success", true, "message", "OK", "user_name", p.userNames.get(r.get("access_token")))));
        b.on("POST", "user/name/update/", r -> {
            p.userNames.put(r.get("access_token"), r.get("name"));
            return ok(map("success", true, "message", "Name saved", "user_name", r.get("name")));
        });
        b.on("GET", "wedding/team/list/", r -> p.teamsReply(r.get("access_token"), "OK"));
        b.on("GET", "wedding/team/detail/", r -> {
            Map<String, Object> team = p.teams.get(r.getInt("event_id", -1));
            return team == null ? error(404, "No such team") : ok(map("success", true, "message", "OK", "event_list", List.of(team)));
        });
        b.on("POST", "wedding/team/create/", r -> {
            String token = r.get("access_token");
            if (p.teamsOf(token).isEmpty()) {
                p.newTeam(token, "", "", r.get("date"));
            }
            return p.teamsReply(token, "OK");
        });
        b.on("POST", "wedding/team/save/", r -> {
            String token = r.get("access_token");
            Map<String, Object> team = p.teams.get(r.getInt("event_id", -1));
            int id = team == null ? p.newTeam(token, r.get("primary_name"), r.get("secondary_name"), r.get("date")) : (int) team.get("id");
            if (team != null) {
                team.put("primary_name", r.get("primary_name"));
                team.put("secondary_name", r.get("secondary_name"));
                team.put("event_detail", detail(r.get("primary_name"), r.get("secondary_name")));
                team.put("date", r.get("date"));
            }
            // The saved team comes first: the app stores element 0.
            List<Map<String, Object>> saved = p.teamsOf(token);
            saved.sort(Comparator.comparing(t -> !t.get("id").equals(id)));
            return ok(map("success", true, "message", "Team saved", "event_list", saved));
        });
        b.on("POST", "wedding/team/join/", r -> {
            for (Map<String, Object> team : p.teams.values()) {
                if (team.get("referal_code").equals(r.get("referal_code"))) {
                    int id = (int) team.get("id");
                    p.addMember(id, r.get("access_token"), r.get("name"), "member");
                    return ok(map("success", true, "message", "Joined the team", "event_id", id,
                            "event_list", List.of(team), "team_list", p.memberList(id)));
                }
            }
            return error(400, "Invalid referral code");
        });
        b.on("GET", "wedding/team/member/list/", r -> ok(map("success", true, "message", "OK",
                "team_list", p.memberList(r.getInt("event_id", -1)))));
        b.on("GET", "wedding/task/category/list/", r -> ok(map("success", true, "message", "OK",
                "task_category_list", p.categoryList(r.getInt("event_id", -1)))));
        b.on("POST", "wedding/task/category/update/", r -> {
            int eventId = r.getInt("event_id", -1);
            Map<String, Object> category = p.categories.get(r.getInt("category_id", -1));
            if (category == null) {
                category = p.newCategory(eventId, r.get("name"));
            } else {
                category.put("name", r.get("name"));
            }
            Object id = category.get("id");
            List<Map<String, Object>> saved = p.categoryList(eventId);
            saved.removeIf(c -> !c.get("id").equals(id));
            return ok(map("success", true, "message", "Category saved", "category_type", category.get("category_type"),
                    "task_category_list", saved));
        });
        b.on("POST", "wedding/task/add/", r -> {
            Map<String, Object> task = new LinkedHashMap<>();
            task.put("id", b.nextId());
            task.put("event_id", r.getInt("event_id", -1));
            task.put("status", "Pending");
            task.put("added_date", LocalDate.now().toString());
            task.put("added_time", LocalTime.now().format(ADDED_AT));
            task.put("admin_name", p.userNames.getOrDefault(r.get("access_token"), ""));
            p.fill(task, r);
            p.tasks.put((int) task.get("id"), task);
            return p.taskReply(task, "Task added");
        });
        b.on("POST", "wedding/task/update/", r -> {
            Map<String, Object> task = p.tasks.get(r.getInt("task_id", -1));
            if (task == null) {
                return error(404, "No such task");
            }
            p.fill(task, r);
            return p.taskReply(task, "Task updated");
        });
        b.on("POST", "wedding/task/status/update/", r -> {
            Map<String, Object> task = p.tasks.get(r.getInt("task_id", -1));
            if (task == null) {
                return error(404, "No such task");
            }
            task.put("status", "completed".equals(r.get("status")) ? "completed" : "Pending");
            return p.taskReply(task, "Status updated");
        });
        b.on("GET", "wedding/task/list/", r -> {
            int eventId = r.getInt("event_id", -1);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> task : p.tasks.values()) {
                if ((int) task.get("event_id") == eventId
                        && (r.get("task_id") == null || task.get("id").toString().equals(r.get("task_id")))
                        && (r.get("category_id") == null || String.valueOf(task.get("category_id")).equals(r.get("category_id")))
                        && (r.get("status") == null || r.get("status").equalsIgnoreCase(statusOf(task)))) {
                    all.add(p.view(task));
                }
            }
            int page = Math.max(1, r.getInt("page", 1));
            int pages = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            List<Map<String, Object>> slice = all.subList(Math.min(all.size(), (page - 1) * PAGE_SIZE),
                    Math.min(all.size(), page * PAGE_SIZE));
            return ok(map("success", true, "message", "OK", "total_pages", pages,
                    "status", p.counts(eventId, r.get("category_id")), "task_list", new ArrayList<>(slice)));
        });
        b.on("POST", "wedding/delete/", r -> {
            if (r.get("task_id") != null) {
                p.tasks.remove(r.getInt("task_id", -1));
            } else if (r.get("category_id") != null) {
                int id = r.getInt("category_id", -1);
                p.categories.remove(id);
                p.tasks.values().removeIf(t -> t.get("category_id") != null && (int) t.get("category_id") == id);
            } else if (r.get("member_id") != null) {
                p.members.values().forEach(list -> list.removeIf(m -> m.get("id").toString().equals(r.get("member_id"))));
            } else {
                return error(400, "Nothing to delete");
            }
            return ok(map("success", true, "message", "Deleted"));
        });
        return p;
    }

    /** A task as the app's add call makes it; status "completed" marks it done. */
    public int addTask(int teamId, String title, String category, String dueDate, String status) {
        int id = b.nextId();
        Integer categoryId = null;
        for (Map<String, Object> c : categories.values()) {
            if ((int) c.get("event_id") == teamId && c.get("name").equals(category)) {
                categoryId = (Integer) c.get("id");
            }
        }
        tasks.put(id, map("id", id, "event_id", teamId, "title", title, "status", status, "due_date", dueDate,
                "category_id", categoryId, "category_name", category == null ? "" : category, "responsible_person", null, "detail", ""));
        return id;
    }

    List<Map<String, Object>> teamsOf(String token) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<Integer, List<Map<String, Object>>> e : members.entrySet()) {
            for (Map<String, Object> m : e.getValue()) {
                if (token != null && token.equals(m.get("token"))) {
                    Map<String, Object> team = new LinkedHashMap<>(teams.get(e.getKey()));
                    team.put("user_type", m.get("user_type"));
                    out.add(team);
                }
            }
        }
        return out;
    }

    Backend.Reply teamsReply(String token, String message) {
        return ok(map("success", true, "message", message, "event_list", teamsOf(token)));
    }

    public int newTeam(String token, String primary, String secondary, String date) {
        int id = b.nextId();
        Map<String, Object> team = map("id", id, "event_id", "EV" + id, "date", date,
                "referal_code", "REF" + id, "event_detail", detail(primary, secondary), "user_type", "admin",
                "primary_name", primary, "secondary_name", secondary);
        teams.put(id, team);
        members.put(id, new ArrayList<>());
        addMember(id, token, userNames.getOrDefault(token, ""), "admin");
        for (String name : DEFAULT_CATEGORIES) {
            newCategory(id, name);
        }
        return id;
    }

    /** A team's label from the couple's names; none before they are given. */
    static String detail(String primary, String secondary) {
        return primary.isEmpty() && secondary.isEmpty() ? "" : primary + " & " + secondary;
    }

    public void addMember(int teamId, String token, String name, String type) {
        members.get(teamId).add(map("id", b.nextId(), "token", token, "name", name, "phone", 0L, "email", "", "user_type", type));
    }

    List<Map<String, Object>> memberList(int teamId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : members.getOrDefault(teamId, new ArrayList<>())) {
            String name = userNames.getOrDefault(m.get("token"), (String) m.get("name"));
            out.add(map("id", m.get("id"), "name", "admin".equals(m.get("user_type")) ? name + " (Admin)" : name,
                    "phone", m.get("phone"), "email", m.get("email")));
        }
        return out;
    }

    Map<String, Object> newCategory(int eventId, String name) {
        int id = b.nextId();
        Map<String, Object> category = map("id", id, "event_id", eventId, "name", name, "category_type", "custom", "img_url", "");
        categories.put(id, category);
        return category;
    }

    List<Map<String, Object>> categoryList(int eventId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : categories.values()) {
            if ((int) c.get("event_id") != eventId) {
                continue;
            }
            int total = 0;
            int done = 0;
            for (Map<String, Object> t : tasks.values()) {
                if (c.get("id").equals(t.get("category_id"))) {
                    total++;
                    done += "completed".equals(t.get("status")) ? 1 : 0;
                }
            }
            Map<String, Object> view = new LinkedHashMap<>(c);
            view.put("total_task_count", total);
            view.put("completed_task_count", done);
            view.put("status", total == 0 ? "No tasks" : total == done ? "All Completed" : "Completed");
            out.add(view);
        }
        return out;
    }

    void fill(Map<String, Object> task, Backend.Request r) {
        task.put("title", r.get("title"));
        task.put("detail", r.get("detail"));
        task.put("due_date", r.get("due_date"));
        Map<String, Object> category = categories.get(r.getInt("category_id", -1));
        task.put("category_id", category == null ? null : category.get("id"));
        task.put("category_name", category == null ? "" : category.get("name"));
        int person = r.getInt("responsible_person_id", -1);
        task.put("responsible_person", null);
        for (Map<String, Object> m : memberList(r.getInt("event_id", -1))) {
            if ((int) m.get("id") == person) {
                task.put("responsible_person", m.get("name"));
            }
        }
    }

    static String statusOf(Map<String, Object> task) {
        if ("completed".equals(task.get("status"))) {
            return "completed";
        }
        try {
            return LocalDate.parse(String.valueOf(task.get("due_date"))).isBefore(LocalDate.now()) ? "overdue" : "Pending";
        } catch (RuntimeException e) {
            return "Pending";
        }
    }

    Map<String, Object> view(Map<String, Object> task) {
        Map<String, Object> view = new LinkedHashMap<>(task);
        view.put("status", statusOf(task));
        Map<String, Object> category = categories.get(task.get("category_id"));
        view.put("category_name", category == null ? "" : category.get("name"));
        // Due dates are taken as yyyy-MM-dd and shown as the app reads them ("10 Jan 2099"); none is null.
        try {
            view.put("due_date", LocalDate.parse(String.valueOf(task.get("due_date"))).format(SHOWN));
        } catch (RuntimeException e) {
            view.put("due_date", null);
        }
        return view;
    }

    /** Task counts by status of one team, or of one of its categories. */
    Map<String, Object> counts(int eventId, String categoryId) {
        int all = 0;
        int pending = 0;
        int completed = 0;
        int overdue = 0;
        for (Map<String, Object> t : tasks.values()) {
            if ((int) t.get("event_id") != eventId || categoryId != null && !categoryId.equals(String.valueOf(t.get("category_id")))) {
                continue;
            }
            all++;
            String s = statusOf(t);
            pending += s.equals("Pending") ? 1 : 0;
            completed += s.equals("completed") ? 1 : 0;
            overdue += s.equals("overdue") ? 1 : 0;
        }
        return map("all", all, "Pending", pending, "completed", completed, "overdue", overdue);
    }

    Backend.Reply taskReply(Map<String, Object> task, String message) {
        return ok(map("success", true, "message", message, "status", counts((int) task.get("event_id"), null),
                "task_list", List.of(view(task))));
    }
}
