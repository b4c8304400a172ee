-- The plug-in's tables, applied to the host database at start (as ActiveObjects would).

-- upgrade tasks that have run
CREATE TABLE IF NOT EXISTS initializations (
    task_key VARCHAR(255) PRIMARY KEY,
    version INT NOT NULL
);

-- scenarios: a scenario of a plan, and every item it changes (the change as Gson JSON)
CREATE TABLE IF NOT EXISTS jpo_scenario (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    plan_id BIGINT NOT NULL,
    title VARCHAR(255) NOT NULL,
    description VARCHAR(4000),
    color VARCHAR(32)
);
CREATE TABLE IF NOT EXISTS jpo_scenario_item (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    scenario_id BIGINT NOT NULL,
    kind VARCHAR(32) NOT NULL,
    item_key VARCHAR(255) NOT NULL,
    data CLOB NOT NULL,
    UNIQUE (scenario_id, kind, item_key)
);

-- the Jira versions of plans
CREATE TABLE IF NOT EXISTS jpo_plan_version (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    plan_id BIGINT NOT NULL,
    version_id BIGINT NOT NULL,
    x_project_version_id BIGINT
);
