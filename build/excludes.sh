#!/usr/bin/env bash
# Writes the compiler's excludes list into pom.xml: every first-commit source (new files are always compiled) that build/includes.txt does not
# match, plus those build/hold.txt names (matched but not compiling yet).
cd "$(dirname "$0")/.."
list=$(cd src/main/java && git ls-tree -r --name-only "$(git rev-list --max-parents=0 HEAD | tail -n 1)" . | sed 's|^src/main/java/||' | sort \
  | grep -v -E -f ../../../build/includes.txt;
  grep -v "^$" ../../../build/hold.txt 2>/dev/null)
list=$(echo "$list" | grep . | sort -u)
printf '%s\n' "$list" | sed 's|.*|            <exclude>&</exclude>|' > /tmp/excl.xml
python3 - <<'PY'
import re
p=open('pom.xml').read()
ex=open('/tmp/excl.xml').read()
p=re.sub(r'(<excludes>\n).*?(\s*</excludes>)', lambda m: m.group(1)+ex.rstrip('\n')+m.group(2), p, flags=re.S)
open('pom.xml','w').write(p)
PY
echo "$list" | grep -c .
