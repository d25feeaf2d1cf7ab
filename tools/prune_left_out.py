#!/usr/bin/env python3
"""Developer tool: finds which first-commit sources compile, by compiling and leaving out the files
with errors until the build compiles (the left-out list then holds the rest).

usage: tools/prune_left_out.py [--all | FILE...]
  --all    try every file of left-out.txt again first
  FILE...  try these files (paths from the project root) again first
Each round runs `mvn -o -q compile` and adds the files the compilers name in errors to left-out.txt.
"""
import os
import re
import subprocess
import sys

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
LIST = os.path.join(BASE, 'left-out.txt')
STAGED = os.path.join(BASE, 'target', 'staged-src') + os.sep
ERROR = re.compile(r'^\[ERROR\] (?:file://)?(/[^:\[]+\.(?:kt|java))[:\[]')


def read_list():
    with open(LIST) as f:
        return [line.rstrip('\n') for line in f]


def write_list(lines):
    with open(LIST, 'w') as f:
        f.write('\n'.join(lines) + '\n')


def main():
    lines = read_list()
    if '--all' in sys.argv[1:]:
        lines = [l for l in lines if l.startswith('#') or not l.strip()]
    else:
        retry = set(sys.argv[1:])
        lines = [l for l in lines if l.strip() not in retry]
    write_list(lines)
    while True:
        run = subprocess.run(['mvn', '-o', '-q', '-B', 'compile'], cwd=BASE, capture_output=True, text=True)
        if run.returncode == 0:
            print('compiles; left out:', sum(1 for l in read_list() if l.strip() and not l.startswith('#')))
            return 0
        failing = set()
        for line in run.stdout.splitlines():
            m = ERROR.match(line)
            if m and m.group(1).startswith(STAGED):
                failing.add(os.path.join('src/main/java', m.group(1)[len(STAGED):]))
            elif m:
                print(line)
        if not failing:
            print(run.stdout[-5000:])
            return 1
        print('leaving out', len(failing))
        lines = read_list()
        write_list(sorted(set(lines + sorted(failing)), key=lambda l: (l.startswith('#'), l)))


if __name__ == '__main__':
    sys.exit(main())
