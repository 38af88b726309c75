# Starts a throwaway PostgreSQL on localhost:5433 with database mydb and the table iplogging.
set -e
(: </dev/tcp/localhost/5433) 2>/dev/null && exit 0
[ -d /usr/lib/postgresql ] || (apt-get update && apt-get install -y postgresql)
bin=$(echo /usr/lib/postgresql/*/bin)
dir=$(mktemp -d)
chown postgres $dir
runuser -u postgres -- $bin/initdb -D $dir -A trust -U dbuser
runuser -u postgres -- $bin/pg_ctl start -w -D $dir -l $dir/log -o "-p 5433 -k $dir"
psql -h localhost -p 5433 -U dbuser -d postgres -c 'create database mydb'
psql -h localhost -p 5433 -U dbuser -d mydb -f schema.sql
