-- The plug-in's tables, applied to the host database at start (as ActiveObjects would).

-- upgrade tasks that have run
CREATE TABLE IF NOT EXISTS initializations (
    task_key VARCHAR(255) PRIMARY KEY,
    version INT NOT NULL
);
